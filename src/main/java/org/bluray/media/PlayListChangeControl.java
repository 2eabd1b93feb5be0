/*
 * Declares two ways to switch the playlist, by PlayList object or by BDLocator, and reports the
 * current playlist as a BDLocator.
 */
package org.bluray.media;

import javax.media.ClockStartedError;
import javax.media.Control;
import javax.tv.locator.InvalidLocatorException;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;

/**
 * Control to change the playlist played by a player.
 */
public interface PlayListChangeControl extends Control
{
    public void selectPlayList(PlayList playList) throws InvalidPlayListException;

    /**
     * The locator form may also throw InvalidLocatorException or ClockStartedError.
     */
    public void selectPlayList(BDLocator locator)
            throws InvalidPlayListException, InvalidLocatorException, ClockStartedError;

    public BDLocator getCurrentPlayList();
}
