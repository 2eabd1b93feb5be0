package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;

import java.awt.Component;

import javax.media.Time;

import org.davic.media.MediaTimePositionControl;

/**
 * This interface is an MMControl interface for the Java Virtual Machine that
 * controls the play position of the media. Applications can call
 * setMediaTimePosition in order to set the media in different positions. The
 * work flow will be like this:
 * 
 * <pre>
 * 1. Build player
 * 2. Check status
 * 3. Set media position
 * 4. Start play
 * </pre>
 * 
 * The position is read from and written to the player's media time.
 */
public class BDJMediaTimePositionControl implements MediaTimePositionControl
    ,ActiveControl
{
    // The resource id
    private int m_nResourceId = 0xFF;

    /**
     * The BDJ media playback manager uses this reference to access most playback
     * control APIs.
     */
    private BDJMediaControlHelper m_mediaHelper = null;

    /**
     * The methods of Controller, Player interface are called by media player
     */
    private BDJJMFPlayerImpl m_bdjPlayer = null;
    
    /**
     * Constructor.
     * @param player
     */
    public BDJMediaTimePositionControl(BDJJMFPlayerImpl player) {
    	// Positions are read and written only through the player.
    	m_mediaHelper = BDJMediaControlHelper.getInstance();
        m_bdjPlayer = player;
    }
    
    /**
     * Activates the control with the specified <code>resourceId</code>.
     * 
     * @param resourceId
     *            the resourceId of the control
     */
    public void activeControl(int resourceId) {
        this.m_nResourceId = resourceId;
    }

    /**
     * Sets the media time position.
     * 
     * @param mediaTime
     *            the Time object to be set as the media time position. The new
     *            World media time
     * @return Time Time object with the media time position Return the Time
     *         where the media time position was being set to.
     */
    public Time setMediaTimePosition(Time mediaTime) {
    	// There is no state check here; the player's own rules for setting media time apply.
    	m_bdjPlayer.setMediaTime(mediaTime);
        // Returns the player's time read after setting, not the argument, so any adjustment the
        // player made shows up here.
        return getMediaTimePosition();
    }

    /**
     * Gets the media time position.
     * 
     * @return Time Time object with the media time position Returns the Time at
     *         which the media time is current
     */
    public Time getMediaTimePosition() {
    	// Delegates straight to the player, with no caching in this control.
    	return m_bdjPlayer.getMediaTime();
    }

    /**
     * Returns an AWT component used to control this control. For this control,
     * no control component should be used.
     * 
     * @return null (no control component used as this control does not have a
     *         UI)
     */
    public Component getControlComponent() {
        return null;
    }
    

}
