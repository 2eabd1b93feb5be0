package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaUtility;
import com.cl.bdj.media.BDJPlayListPlayer;

import java.awt.Component;

import javax.media.ClockStartedError;
import javax.tv.locator.Locator;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;
import org.davic.net.InvalidLocatorException;

/**
 * Switches the playlist of the player it was built with. Selection only acts when that player is a
 * BDJPlayListPlayer.
 */
public class BDJPlayListChangControl
        implements PlayListChangeControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper;

    private BDJJMFPlayerImpl m_player;
    private BDJMediaUtility m_mediaUtility;

    private int m_nResourceId = 255;

    public BDJPlayListChangControl(BDJJMFPlayerImpl player) {
        m_mediaHelper = BDJMediaControlHelper.getInstance();
        m_player = player;
        m_mediaUtility = new BDJMediaUtility();
    }

    public void activeControl(int resourceId){
        m_nResourceId = resourceId;
    }

    /**
     * Turns the PlayList into a BDLocator through its external form and selects it. Any failure is
     * reported as InvalidPlayListException, except ClockStartedError.
     */
    public void selectPlayList(PlayList list)
            throws InvalidPlayListException {

        Locator tmplocator = null;
        // A null list or a failing getLocator is caught here and becomes InvalidPlayListException.
        try {
            tmplocator = list.getLocator();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new InvalidPlayListException();
        }

        String locatorStr = tmplocator.toExternalForm();

        BDLocator bdLocator = null;
        try {
            bdLocator = new BDLocator(locatorStr);
        }
        catch (InvalidLocatorException e) {
            e.printStackTrace();
            throw new InvalidPlayListException();
        }

        try {
            selectPlayList(bdLocator);
        }
        catch (InvalidPlayListException e) {
            throw new InvalidPlayListException();
        }
        catch (ClockStartedError e) {
            throw new ClockStartedError();
        }
        catch (javax.tv.locator.InvalidLocatorException e) {
            throw new InvalidPlayListException();
        }
    }

    public void selectPlayList(BDLocator locator)
            throws InvalidPlayListException, javax.tv.locator.InvalidLocatorException,
            ClockStartedError {
        // For any other player type the call does nothing and throws nothing.
        if (m_player instanceof BDJPlayListPlayer) {
            ((BDJPlayListPlayer) m_player).selectPlayList(locator);
        }
    }

    /**
     * Returns null unless the player is a BDJPlayListPlayer.
     */
    public BDLocator getCurrentPlayList() {
        if (m_player instanceof BDJPlayListPlayer) {
            return ((BDJPlayListPlayer) m_player).getCurrentLocator();
        } else {
            return null;
        }
    }

    public Component getControlComponent() {
        return null;
    }

}
