package org.bluray.media;

import java.util.EventListener;

/**
 * Listener for the UO mask events, registered through UOMaskTableControl.
 */
public interface UOMaskTableListener extends EventListener
{
    /**
     * Called when a masked user operation was requested.
     * @param event the UO masked event
     */
    public void receiveUOMaskedEvent(UOMaskedEvent event);

    /**
     * Called when the UO mask table has changed.
     * @param event the UO mask table changed event
     */
    public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);
}
