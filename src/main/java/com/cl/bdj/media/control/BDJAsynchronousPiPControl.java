package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;

import javax.media.Player;
import javax.media.Time;

import org.bluray.media.AsynchronousPiPControl;

/**
 * The interface AsyncronousPIPControl is used to start and stop the playback
 * of asynchronous PIP Content. It is the responsibility of a program in the
 * disc itself to understand the context for playback of PIP Content, and to
 * select and display appropriate content. This content can be selected and
 * started, resumed after pausing, and stopped, using the methods of this
 * interface.
 */
public class BDJAsynchronousPiPControl extends PiPControlImpl implements
        AsynchronousPiPControl, ActiveControl {

    private BDJMediaControlHelper m_mediaHelper;

    // player
    private BDJJMFPlayerImpl m_player;

    /**
     * Constructor.
     */
    public BDJAsynchronousPiPControl(BDJJMFPlayerImpl player,
            BDJMediaEventManager eventMgr) {
    	// The base class also receives the player. A separate reference is kept here for the state
    	// checks below.
    	super(player, eventMgr);
        m_mediaHelper = BDJMediaControlHelper.getInstance();
        m_player = player;
    }

    /**
     * Starts the playback of the Asynchronous PIP content.
     */
    public void start() {
        // Call Library API
        m_mediaHelper.startAsynchronousPiP();
    }

    /**
     * Pauses the playback of an Asynchronous PIP Content.
     */
    public void pause() {
        // Call Library API
        m_mediaHelper.pauseAsynchronousPiP(true);
    }

    /**
     * Resumes the presentation of an currently selected Asynchronous PIP 
     * Content that had been previously paused. 
     * 
     * @return always true
     */
    public boolean resume() {
        // Pause and resume share one helper call, with true pausing and false resuming. This
        // method reports true whatever the helper does.
        m_mediaHelper.pauseAsynchronousPiP(false);
        return true;
    }

    /**
     * Terminates the presentation of currently running Asynchronous PIP
     * Content. 
     */
    public void stop() {
        // Stop is ignored unless the player is in state 600. Start, pause and resume have no such
        // guard.
        if (m_player.getState() != Player.Started)
			return;
    	// call Library API
        m_mediaHelper.stopAsynchronousPiP();
    }

    /**
     * Returns a Time object representing the elapsed time from the start of an
     * Asynchronous PIP Content.
     */
    public Time getElapsedTime() {
    	// Returns null rather than a Time outside state 600, so callers must handle null. The
    	// helper value goes to Time(long), which counts nanoseconds.
    	if (m_player.getState() != Player.Started)
			return null;
        return new Time(m_mediaHelper.getPiPCurrentTime());
    }
}
