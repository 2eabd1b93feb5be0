package org.dvb.application;

import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.util.EventObject;

/**
 * Event raised when a change is made in application state of an AppProxy instance. 
 *
 */
public class AppStateChangeEvent extends EventObject {
	/**
	 * Constructs an instance of an AppStateChangeEvent.
	 * @param appID
	 * @param fromState
	 * @param toState
	 * @param source
	 * @param result
	 */
	public AppStateChangeEvent(AppID appID, int fromState, int toState,
			Object source, boolean result) {
		super(source);

		// A value outside 0, 1, 2, 3, 5 and 8 is only traced as an error, and the event still
		// stores it unchanged.
		if (fromState != AppProxy.DESTROYED && 
			fromState != 8 &&
			fromState != AppProxy.NOT_LOADED && 
			fromState != AppProxy.PAUSED &&
			fromState != AppProxy.STARTED && 
			fromState != AppProxy.INVALID)
		{
			BDJTrace.error("invalid from state: " + fromState);
		}
		
		// The to state is checked against the same set as the from state.
		if (toState != AppProxy.DESTROYED && 
			toState != 8 &&
			toState != AppProxy.NOT_LOADED && 
			toState != AppProxy.PAUSED &&
			toState != AppProxy.STARTED && 
			toState != AppProxy.INVALID)
		{
			BDJTrace.error("invalid to state: " + toState);
		}

		// The source must be an AppProxy. A null source was already rejected by EventObject above.
		BDJAssert.doAssert(source instanceof AppProxy);
		
		m_appID = appID;
		m_fromState = fromState;
		m_toState = toState;
		// The result flag is stored as the failure flag, so true means the request failed.
		m_hasFailed = result;
	}

	/**
	 * Return the AppID for this AppStateChangeEvent.
	 * @return the AppID for this AppStateChangeEvent.
	 */
	public AppID getAppID() {
		return m_appID;
	}

	/**
	 * Gets the start state.
	 * @return the start state.
	 */
	public int getFromState() {
		return m_fromState;
	}

	/**
	 * Gets the end state.
	 * @return the end state.
	 */
	public int getToState() {
		return m_toState;
	}

	/**
	 * Whether the request has failed.
	 * @return true if the request has failed, false otherwise.
	 */
	public boolean hasFailed() {
		return m_hasFailed;
	}
	
	private AppID m_appID;
	private int m_fromState;
	private int m_toState;
	private boolean m_hasFailed;

	private static final long serialVersionUID = -5634352176873439145L;
}
