/*
 * Base of AsynchronousPiPControl: it switches the PiP display and full-screen mode, reports
 * trick-play sync, and selects the secondary video stream number, which may throw
 * StreamNotAvailableException.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Control of the picture-in-picture (secondary video) display and stream.
 */
public interface PiPControl extends Control
{
    public void setDisplay(boolean value);

    public boolean getDisplay();

    public boolean getIsSyncedDuringTrickPlay();

    /**
     * Registered listeners receive PiPStatusEvent objects.
     */
    public void addPiPStatusListener(PiPStatusListener listener);

    public void removePiPStatusListener(PiPStatusListener listener);

    public void setFullScreen(boolean value);

    public boolean getFullScreen();

    public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException;

    public int getCurrentStreamNumber();
}
