/*
 * Adds picture-in-picture controls on top of the video-plane presentation logic, passing display,
 * full-screen and secondary video stream requests to the shared media control helper. The event
 * manager given to the constructor holds the PiP status listeners. It also receives events for
 * successful display changes and failed stream selections. Full-screen changes, stream selection
 * and stream queries act only while the owning player is Started.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import javax.media.Player;

import org.bluray.media.PiPControl;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public abstract class PiPControlImpl extends VideoPresentationControlImpl{
    private BDJMediaEventManager m_eventMgr = null;
    private BDJPlayListPlayer m_player;
    private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper.getInstance();
    private final boolean DEBUG;

    public PiPControlImpl(BDJJMFPlayerImpl player, BDJMediaEventManager eventMgr){
        // for pip plane
        super(3);
        // The owner must be a BDJPlayListPlayer at run time or the cast throws ClassCastException;
        // its state and current locator drive the stream methods below.
        m_player = (BDJPlayListPlayer) player;
        m_eventMgr = eventMgr;
        DEBUG = RegistryHelper.isDumpBDJMediaEvent();
    }

    public void setDisplay(boolean value){
        // A status event goes out only when the helper reports success, so listeners hear of no
        // display change that did not take effect.
        if(MediaErrorHandler.isSucceeded(m_mediaHelper.setPiPDisplay(value))){
            PiPStatusEvent event = new PiPStatusEvent(value, (PiPControl) this);
            m_eventMgr.postPiPStatusChange(event);
        }
    }

    public boolean getDisplay(){
        return m_mediaHelper.getPiPDisplay();
    }

    public boolean getIsSyncedDuringTrickPlay(){
        return m_mediaHelper.getPiPSyncedDuringTrickPlay();
    }

    public void addPiPStatusListener(PiPStatusListener listener){
        m_eventMgr.addPiPStatusListener(listener);
    }

    public void removePiPStatusListener(PiPStatusListener listener){
        m_eventMgr.removePiPStatusListener(listener);
    }

    public void setFullScreen(boolean FullScreen){
        // Outside the Started state the request is dropped silently, with no exception or event.
        if(m_player.getState() != Player.Started){
            return;
        }
        m_mediaHelper.setPiPFullScreen(FullScreen);
    }
    public boolean getFullScreen(){
        return m_mediaHelper.getPiPFullScreen();
    }
    
    public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException{
        // Calls made while the player is not Started return without selecting or throwing.
        if(m_player.getState() != Player.Started){
            return;
        }
        // On failure, listeners receive a select-failed event whose locator is the current one
        // rewritten to carry the requested number after "&V2:", and the caller gets
        // StreamNotAvailableException. If the locator cannot be built, the exception is only
        // printed, and the method returns normally without event or exception.
        int ret = m_mediaHelper.selectSecondaryVideoStream(streamNumber);
        try {
			if(!MediaErrorHandler.isSucceeded(ret)){
				if(DEBUG)BDJTrace.info("postMediaSelectFailedEvent because of select PiP");
			    m_eventMgr.postMediaSelectFailedEvent(new BDLocator[]{ new BDLocator(
			    		StringUtil.replaceStream(m_player.getCurrentLocator().toString(),"&V2:",streamNumber))});
			    throw new StreamNotAvailableException();
			}
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}
    }

    public int getCurrentStreamNumber(){
        if(m_player.getState() != Player.Started){
            // Outside the Started state 0xFF is returned without asking the helper.
            return 0xFF;
        }
        return m_mediaHelper.getSecondaryVideoStreamNum();
    }

}
