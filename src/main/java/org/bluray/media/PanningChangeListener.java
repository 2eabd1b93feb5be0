package org.bluray.media;

import java.util.EventListener;

/**
 * Listener for PanningChangeEvent, registered through PanningControl.
 */
public interface PanningChangeListener extends EventListener
{
    /**
     * Called when the panning position has changed.
     * @param event the panning change event
     */
    public void panningChange(PanningChangeEvent event);
}
