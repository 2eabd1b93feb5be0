/*
 * Adds playback calls to PiPControl; resume returns a boolean, and getElapsedTime returns a
 * javax.media Time.
 */
package org.bluray.media;

import javax.media.Time;

/**
 * Control to start, pause, resume and stop asynchronous PiP content.
 */
public interface AsynchronousPiPControl extends PiPControl
{
    public void start();

    public void pause();

    public boolean resume();

    public void stop();

    public Time getElapsedTime();
}
