package org.dvb.application;

import com.cl.bdj.application.AppAttributesImp;
import com.cl.bdj.application.AppProxyImp;
import com.cl.bdj.application.AppsDatabaseEventHelper;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.util.BDJTrace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class encapsulates the database of available DVB applications.
 *
 */
public class AppsDatabase {

	protected AppsDatabase() {
	}
	
	/**
	 * Singleton instance of AppsDatabase.
	 * @return the unique instance of the AppsDatabase.
	 */
	public static synchronized AppsDatabase getAppsDatabase() {
		// The synchronized method guards this lazy creation, so concurrent first calls share one
		// instance.
		if (s_instance == null) {
			s_instance = new AppsDatabase();
		}
		
		return s_instance;
	}
	
	/**
	 * Return the number of applications that are currently available.
	 * @return the number of available applications.
	 */
	public int size()
	{
		return AppsDatabaseHelper.getAvailableAppCount();
	}
	
	/**
	 * Get an enumeration of AppIDs corresponding to all the applications currently available
	 * satisfying the filter.
	 * @param filter Filter will be used to choose the AppIDs.
	 * @return An enumeration of the currently available AppIDs accepted by the filter.
	 */
	public Enumeration getAppIDs(AppsDatabaseFilter filter) {
		// A new Vector is filled on each call, so the enumeration is a snapshot and later database
		// changes do not appear in it.
		AppID[] availAppID = AppsDatabaseHelper.getAvailableAppIDs(); 
		Vector availApps = new Vector();
		
		// Only these two filter types are applied. Any other filter, or null, gives an empty
		// enumeration.
		if ( filter instanceof RunningApplicationsFilter || 
			 filter instanceof CurrentServiceFilter) {
			for (int i = 0; i < availAppID.length; i++) {
				if (filter.accept(availAppID[i])) {
					availApps.add(availAppID[i]);
				}
			}
		}
		
		return availApps.elements();
	}
	
	/**
	 * Return the enumeration of AppAttributes for all available applications. 
	 * @param filter  Filter used to choose the AppAttributes.
	 * @return the enumeration of AppAttributes.
	 */
	public Enumeration getAppAttributes(AppsDatabaseFilter filter) {
		AppID[] availAppID = AppsDatabaseHelper.getAvailableAppIDs(); 
		Vector  availApps  = new Vector();
		
		if (filter instanceof RunningApplicationsFilter || 
			filter instanceof CurrentServiceFilter) {
			for (int i = 0; i < availAppID.length; i++) {
				AppID appID = availAppID[i];
				if (filter.accept(appID)) {
					// Each call builds new AppAttributesImp objects from the OID and AID, and
					// nothing is cached.
					availApps.add(new AppAttributesImp(appID.getOID(), 
							                           appID.getAID()));
				}
			}
		}
		
		return availApps.elements();
	}

	/**
	 * Return the AppAttributes for a particular application.
	 * @param appID the id of the specific AppAttributes.
	 * @return the AppAttributes Instance.
	 */
	public AppAttributes getAppAttributes(AppID appID) {
		// An unknown application gives null rather than an exception. A null appID throws
		// NullPointerException.
		if (AppsDatabaseHelper.hasApp(appID.getOID(), appID.getAID())) {
			return new AppAttributesImp(appID.getOID(), appID.getAID());
		} else {
			return null;
		}
	}

	/**
	 * Return an AppProxy instance for a particular application. 
	 * @param appID  appID the id of the specific AppProxy.
	 * @return the AppProxy Instance.
	 */
	public AppProxy getAppProxy(AppID appID) {
		AppProxy proxy = null;
		// For an unknown application, the IDs are logged at info level and null is returned.
		if (AppsDatabaseHelper.hasApp(appID.getOID(), appID.getAID())) {
			proxy = new AppProxyImp(appID.getOID(), appID.getAID());
		} else {
			BDJTrace.info("Input AppID:" + 
						  "(1)getOID()=" + appID.getOID() + 
					      ",(2)getAID()=" + appID.getAID());
		}
		
		return proxy;
	}

	/**
	 * Adds a listener to the AppsDatabase instance. 
	 * @param listener
	 */
	public void addListener(AppsDatabaseEventListener listener) {
		// Listeners are held by AppsDatabaseEventHelper, not by this instance.
		AppsDatabaseEventHelper.addListener(listener);
	}

	/**
	 * Removes a listener from the AppsDatabase instance.
	 * @param listener
	 */
	public void removeListener(AppsDatabaseEventListener listener) {
		AppsDatabaseEventHelper.removeListener(listener);
	}

	private static AppsDatabase s_instance;
}
