package org.dvb.application;

import com.cl.bdj.util.BDJAssert;

import java.util.EventObject;

/**
 * Event raised when an application database change has occurred.
 *
 */
public class AppsDatabaseEvent extends EventObject {
	/**
	 * Signifies the database has been refreshed.
	 */
	public static final int NEW_DATABASE = 0;

	/**
	 * Signifies attributes of a particular application have been changed. 
	 */
	public static final int APP_CHANGED = 1;

	/**
	 * Signifies a new application has been added. 
	 */
	public static final int APP_ADDED = 2;

	/**
	 * Signifies an application has been deleted. 
	 */
	public static final int APP_DELETED = 3;

	/**
	 * Constructs an instance of AppsDatabaseEvent.
	 * @param eventID the ID of the event occurred.
	 * @param appID the ID of the application whose state changes.
	 * @param source the source of the event
	 */
	public AppsDatabaseEvent(int eventID, AppID appID, Object source) {
		// EventObject throws IllegalArgumentException on a null source before any field is set.
		super(source);
	    // NEW_DATABASE is the only event ID accepted without an assertion failure.
	    if (eventID != NEW_DATABASE)
	    	BDJAssert.doAssert(false, "unsupported event ID");
	    // The appID is stored without checks, so a null appID is kept and returned by getAppID.
	    m_appID = appID;
	    m_eventID = eventID;
	}

	/**
	 * Return the AppID for this event.
	 * @return the AppID for this event.
	 */
	public AppID getAppID() {
		return m_appID;
	}

	/**
	 * Get the eventID of this AppsDatabaseEvent.
	 * @return the eventID of this AppsDatabaseEvent.
	 */
	public int getEventId() {
		return m_eventID;
	}
	
	private AppID m_appID;
	private int m_eventID;

	private static final long serialVersionUID = 6941071319022607461L;
}
