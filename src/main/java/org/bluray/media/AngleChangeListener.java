package org.bluray.media;

import java.util.EventListener;

/**
 * Listener for AngleChangeEvent, registered through AngleControl.
 */
public interface AngleChangeListener extends EventListener
{
    /**
     * Called when the angle has changed.
     * @param event the angle change event
     */
    public void angleChange(AngleChangeEvent event);
}
