package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;

import java.awt.Component;

import javax.media.Player;

import org.bluray.media.AudioMetadataControl;

/**
 * The interface AudioMetadataControl is used to switch on or off the deliver of
 * meta data information in audio streams. If on, the events for the event name
 * at javax.tv.media.AVStream.NAV_META_DATA is to be generated.
 * AudioMetadataControl inherits from the MMControl class.
 */
public class BDJAudioMetadataControl implements AudioMetadataControl,
        ActiveControl {

    // Resource Id assigned to this control
    private int m_nResourceId = 0xFF;

    /**
     * The BDJ media playback manager uses this reference to access most playback
     * control APIs.
     */
    private BDJMediaControlHelper m_mediaHelper;

    /**
     * Used only for the state checks below.
     */
    private BDJJMFPlayerImpl m_player;

    /**
     * Constructor.
     * @param bdjPlayer
     */
    public BDJAudioMetadataControl(BDJJMFPlayerImpl bdjPlayer) {
        m_mediaHelper = BDJMediaControlHelper.getInstance();
        m_player = bdjPlayer;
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
     * Set the delivery of BDJ Meta Data event on or off. If on, the events for
     * the event name at javax.tv.media.AVStream.NAV_META_DATA is to be
     * generated.
     * 
     * @param on
     *            Controls the delivery of MetaData events. If true delivered,
     *            otherwise not delivered
     */
    public void setMetaDataProcessingOn(boolean on) {
        // Outside state 600 the request is dropped silently and is not remembered for a later
        // start.
        if (m_player.getState() != Player.Started)
        	return;
        // call the JMF Media Helper
        m_mediaHelper.setBDJMetadataOn(on);
    }

    /**
     * Checks if the delivery of the BDJ Meta Data event is on.
     * 
     * @return true if the delivery of MetaData event is on; otherwise, return
     *         false
     */
    public boolean isMetaDataProcessingOn() {
    	// Reports false outside state 600, whatever flag the helper holds.
    	if (m_player.getState() != Player.Started)
			return false;
        // call the JMF Media Helper
        return m_mediaHelper.getBDJMetadataOn();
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
