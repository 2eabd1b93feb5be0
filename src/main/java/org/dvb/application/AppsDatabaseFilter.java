package org.dvb.application;

/**
 * Chooses the applications that AppsDatabase returns.
 */
public abstract class AppsDatabaseFilter {

	/**
	 * This method defines what type of application should be accepted.
	 * @param appID the ID of the application to check.
	 * @return true if accepted, false otherwise.
	 */
	public abstract boolean accept(AppID appID);
}
