package org.dvb.application;

import com.cl.bdj.appmanager.BDJAppManager;

/**
 * This class filters and supports running applications only.
 */
public class RunningApplicationsFilter extends AppsDatabaseFilter {
	
	/**
	 * This method defines what type of application should be accepted.
	 * @param appID the ID of the application to check. 
	 * @return true if accepted, false otherwise.
	 */
	public boolean accept(AppID appID) {
		// This depends on the live running state, so repeated calls with one AppID can give
		// different results.
		if (BDJAppManager.getAppManager().isAppRunning(appID.getOID(), 
				                                       appID.getAID())) {
			return true;
		} else {
			return false;
		}		
	}
}
