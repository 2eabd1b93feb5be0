/*
 * Filter that rejects nothing, so passing it to AppsDatabase yields every application it holds.
 */
package org.dvb.application;

/**
 * This class accepts the applications of the current service: every application of the
 * database.
 */
public class CurrentServiceFilter extends AppsDatabaseFilter {

	/**
	 * Every application that AppsDatabase offers belongs to the current service.
	 * @param appID the ID of the application to check.
	 * @return true.
	 */
	public boolean accept(AppID appID) {
		// appID is not read, so any value, even null, is accepted.
		return true;
	}
}
