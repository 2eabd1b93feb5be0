/*
 * Declares skipping between marks and play items plus discontinuity flags; registered
 * PlaybackListener instances get PlaybackMarkEvent and PlaybackPlayItemEvent objects naming the
 * control.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Control to skip between playlist marks and play items, and to be told when they are reached.
 */
public interface PlaybackControl extends Control
{
    public void addPlaybackControlListener(PlaybackListener listener);

    public void removePlaybackControlListener(PlaybackListener listener);

    /**
     * The next and previous skips take a mode and return a boolean, while skipToMark and
     * skipToPlayItem take an id and return nothing.
     */
    public boolean skipToNextMark(int mode) throws IllegalArgumentException;

    public boolean skipToPreviousMark(int mode) throws IllegalArgumentException;

    public void skipToMark(int markID) throws IllegalArgumentException;

    public void skipToPlayItem(int playItemID) throws IllegalArgumentException;

    public boolean isMarkDiscontinuities(int markID);

    public boolean isPlayItemDiscontinuities(int playItemID);

    /**
     * Clears the flags that the two queries above read by id.
     */
    public void resetDiscontinuitiesFlags();
}
