package org.bluray.media;

import java.util.EventListener;

/**
 * Listener for PiPStatusEvent, registered through PiPControl.
 */
public interface PiPStatusListener extends EventListener
{
    /**
     * Called when the PiP display status has changed.
     * @param event the PiP status event
     */
    public void piPStatusChange(PiPStatusEvent event);
}
