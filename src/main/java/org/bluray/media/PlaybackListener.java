package org.bluray.media;

import java.util.EventListener;

/**
 * Listener for the marks and play items reached during playback, registered through
 * PlaybackControl.
 */
public interface PlaybackListener extends EventListener
{
    /**
     * Called when a playlist mark is reached.
     * @param event the mark event
     */
    public void markReached(PlaybackMarkEvent event);

    /**
     * Called when a play item is reached.
     * @param event the play item event
     */
    public void playItemReached(PlaybackPlayItemEvent event);
}
