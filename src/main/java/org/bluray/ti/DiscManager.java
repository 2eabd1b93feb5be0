package org.bluray.ti;

import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.titleinfo.DiscImp;
import com.cl.bdj.util.BDJListenerContainer;
import com.cl.bdj.util.BDJTrace;

import java.util.EventListener;

/** 
 * DiscManager.java<br>
 * Methods of this class allow the retrieval of the current disc and registration of <code>DiscStatusListener</code>s
 */
public class DiscManager {
	private DiscStatusListeners m_statusListeners = new DiscStatusListeners(); 
	private String[] m_saNextDisc = null;
	
	static final int BDJ_DBT_DEVICEARRIVAL = 0x8000;
	static final int BDJ_DBT_DEVICEREMOVECOMPLETE = 0x8004;

	private static DiscManager s_instance = null;
	
	/**
	 * DiscManager
	 */
	protected DiscManager() {
	}

	/**
	 * This method allows the process to access this object.
	 * @return DiscManager
	 */
	public synchronized static DiscManager getDiscManager() {
		if (s_instance == null) {
			s_instance = new DiscManager();
		}
		return s_instance;
	}
	
	/** 
	 * Returns the current disc, if any.
	 * @return Disc
	 */
	public Disc getCurrentDisc() {
		// A new DiscImp is built on every call, so two calls never return the same object.
		return new DiscImp();
	}
	
	/** 
	 * Registers a listener for <code>DiscStatusEvent</code>s.
	 * @param listener the event listener(DiscStatusListener)
	 */
	public void addDiscStatusEventListener(DiscStatusListener listener) {
		m_statusListeners.put(listener);
	}
	
	/** 
	 * Unregisters a listener for <code>DiscStatusEvent</code>s.
	 * @param listener the event listener(DiscStatusListener)
	 */
	public void removeDiscStatusEventListener(DiscStatusListener listener) {
		m_statusListeners.remove(listener);
	}

	/** 
	 * Defines expected next disc.
	 * Using this method the application may indicate which disc is expected as next disc.
	 * To revert back to default player behavior this method shall be called with a parameter value of null. 
	 * @param expectedDisc disc names
	 */
	public void expectNextDisc(String[] expectedDisc) {
		// The caller's array is kept as is, not copied; null clears the stored expectation.
		m_saNextDisc = expectedDisc;
	}
	
	/**
	 * Notify disc change
	 * @param nEventType eject or Arrival
	 */
	public static void notifyDiscChange(int nEventType) {
		DiscStatusEvent event = null;
		
		// Only the arrival and remove-complete codes produce an event; any other code is traced
		// and no listener is notified.
		if (nEventType == BDJ_DBT_DEVICEARRIVAL) {
			event = new DiscInsertedEvent(getDiscManager());
		}
		else if (nEventType == BDJ_DBT_DEVICEREMOVECOMPLETE) {
			event = new DiscEjectedEvent(getDiscManager());
		}
		else {
			BDJTrace.trace("unknown disc event");
			return;
		}
		
		// Listeners are notified before the active players are updated on eject.
		getDiscManager().m_statusListeners.process(event);
		
		if (nEventType == BDJ_DBT_DEVICEREMOVECOMPLETE) {
			// On eject every active player, not only the primary one, receives the status update.
			BDJJMFPlayerImpl[] players = BDJPlayerMgr.getInstance().getAllActivePlayer();
			for (int i = 0; i < players.length; i++) {
				players[i].updatePlaybackStatus(21, 0L, 0L);
			}
		}
	}
	
	/**
	 * DiscStatusListeners
	 * 
	 */
	private static class DiscStatusListeners extends 
	BDJListenerContainer {
		public void iterate(EventListener listener, Object event) {
			// The container must hand in a DiscStatusEvent and a DiscStatusListener; anything else
			// fails these casts with ClassCastException.
			DiscStatusEvent e = (DiscStatusEvent) event;
			((DiscStatusListener) listener).receiveDiscStatusEvent(e);
		}
	}
}
