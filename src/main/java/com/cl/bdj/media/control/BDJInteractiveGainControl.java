package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;

import javax.media.GainControl;

/**
 * All of the audio levels are changed concurrently, so to give the impression
 * of a "volume control" for the mixed interactive audio source. The GainControl
 * interface allows the Audio Levels of interactive audio sources to be managed
 * within the Java Virtual Machine.
 */
public class BDJInteractiveGainControl extends GainControlImpl implements GainControl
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
    public BDJInteractiveGainControl(BDJJMFPlayerImpl player, BDJMediaEventManager eventMgr){
    	// The base class drives the hook methods below; this class maps them onto the interactive
    	// gain calls of the helper.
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
    * Set the audio level for all interactive audio streams
    * 
    * @param number
    *           the stream number whose audio level is to be modified 
    * @param level
    *           the new level for the stream
    * @return the resulting level
    */
    protected float hookSetLevel(int number, float level) {
    	  // The status code goes to MediaErrorHandler before anything else. The returned level is
    	  // then read back, so callers see the level actually applied rather than the one
    	  // requested.
    	  int iResult = m_mediaHelper.setInteractiveGainLevel(number, level);
          MediaErrorHandler.checkResult(iResult);
          return hookGetLevel(number);
    }
   
    /**
    * Get the audio level of an interactive audio stream
    * 
    * @param number
    *           the stream number of the stream whose audio level is queried
    * @return the level of the specified stream
    */
    protected float hookGetLevel(int number) {
    	// The level comes back as the return value and the status through getResult, so the two
    	// calls stay adjacent.
    	float fLevel = m_mediaHelper.getInteractiveGainLevel(number);
        int iResult = m_mediaHelper.getResult();
        MediaErrorHandler.checkResult(iResult);
        return fLevel;
    }
}
