package com.cl.bdj.main;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJEventQueueWatch;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;

/**
 * SystemContext MUST be initialized before the system event queue is used.
 * 
 */
public final class SystemContext {

	private SystemContext() {
	}

	/**
	 * Creates the system event queue and, when enabled, its watch.
	 */
	public static void initSystemContext() {
        // Must run before getSystemEventQueue. A second call replaces the stored queue and, if
        // enabled, the stored watch.
        ThreadGroup baseThreadGroup = MainXletContext.getBaseThreadGroup();

        // system wide default event queue for BDJ
        s_systemQueue = new BDJEventQueue(null, baseThreadGroup,
                "BDJEventQueueThread-Default"); //$NON-NLS-1$

        // The watch exists only when the registry enables it. Otherwise addEventQueueWatch and
        // removeEventQueueWatch do nothing.
        if( RegistryHelper.isEnableEventQueueWatch() ) {
            s_systemQueueWatch = new BDJEventQueueWatch( "BDJEventQueueWatch-Default" ); //$NON-NLS-1$
            s_systemQueueWatch.addWatch( s_systemQueue );
        }
    }

	/**
	 * Returns the system event queue.
	 */
	public static BDJEventQueue getSystemEventQueue() {
		BDJAssert.doAssert(s_systemQueue != null,
				"the system event queue is not yet initialed"); //$NON-NLS-1$

        // The registry is queried again on each call, so this check follows the current setting,
        // not the one seen at init.
        if( RegistryHelper.isEnableEventQueueWatch() ) {
            BDJAssert.doAssert(s_systemQueueWatch != null,
                    "the system event queue watch is not yet initialed"); //$NON-NLS-1$
        }

        return s_systemQueue;
	}
	
	/**
	 * Lets callers test readiness without tripping the assertion in getSystemEventQueue.
	 */
	public static boolean isSystemEventQueueReady() {
	    return (s_systemQueue != null);
	}

    /**
     * Add an event queue to the system event queue watch
     */
    public static void addEventQueueWatch( BDJEventQueue q ) {
        if( null != s_systemQueueWatch ) {
            s_systemQueueWatch.addWatch( q );
        }
    }

    /**
     * Remove an event queue from the system event queue watch
     */
    public static void removeEventQueueWatch( BDJEventQueue q ) {
        if( null != s_systemQueueWatch ) {
            s_systemQueueWatch.removeWatch( q );
        }
    }
	
	// data member are static: there is only one system context
	private static BDJEventQueue s_systemQueue;
	
	/**
	 * Stays null whenever event queue watching is disabled.
	 */
	private static BDJEventQueueWatch s_systemQueueWatch;
}
