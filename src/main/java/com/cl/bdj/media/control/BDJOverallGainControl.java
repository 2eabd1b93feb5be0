package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import org.bluray.media.OverallGainControl;

/**
 * All of the audio levels are changed concurrently, so to give the impression
 * of a "volume control" for the mixed primary audio source. The GainControl
 * interface allows the Audio Levels of primary audio sources to be managed
 * within the Java Virtual Machine.
 */
public class BDJOverallGainControl extends GainControlImpl implements OverallGainControl
    ,ActiveControl
{
    /**
     * The BDJ media playback manager uses this reference to access most playback
	 * control APIs.
     */
    private BDJMediaControlHelper m_mediaHelper;
    
    /**
     * Constructor.
     * 
     * @param player
     * @param eventMgr
     */
    public BDJOverallGainControl(BDJJMFPlayerImpl player, BDJMediaEventManager eventMgr){
    	super(player, eventMgr);
    	m_mediaHelper = BDJMediaControlHelper.getInstance();
    }

    /**
     * Sets/Clears the mute for the control. Does nothing for this control.
     * 
     * @param muted
     *           mute to be set on/off 
     * @see javax.media.GainControl#setMute
     */
    protected void hookSetMute(boolean muted) {
    }

    /**
     * Sets the given gain on both audio gain channels 0 and 1.
     * 
     * @param number
     *           used only to read back the resulting level
     * @param level
     *           the new gain
     * @return the resulting level
     * 
     * @see org.bluray.media.OverallGainControl#setPrimaryAudioMixLevel 
     */
    protected float hookSetLevel(int number, float level) {
        // The same level is written to channels 0 and 1 in turn. If channel 1 fails, channel 0
        // keeps the new level.
        int iResult = m_mediaHelper.setPSAudioGain(0, level);
        MediaErrorHandler.checkResult(iResult);
        iResult = m_mediaHelper.setPSAudioGain(1, level);
        MediaErrorHandler.checkResult(iResult);
        // The readback reports channel 0 only; number is forwarded but not used.
        return hookGetLevel(number);
    }

    /**
     * Get the gain of audio gain channel 0.
     * 
     * @param number
     *           ignore this parameter
     * @return the gain scale.
     * 
     * @see org.bluray.media.OverallGainControl#getPrimaryAudioMixLevel
     */
    protected float hookGetLevel(int number) {
    	// Only channel 0 is read, on the basis that hookSetLevel writes the same level to both
    	// channels.
    	float fLevel = m_mediaHelper.getPSAudioGain(0);
        int iResult = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(iResult);
        return fLevel;
    }

}
