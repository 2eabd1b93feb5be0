package com.cl.bdj.main;

/**
 * {@link BDJPlayerContext} is implemented as per SingletonPattern
 *  
 */
public final class BDJPlayerContext {

	private static Object InstanceLock = new Object();

	private boolean m_debug;

	private static BDJPlayerContext s_instance = null;

	private BDJPlayerContext() {
		m_debug = false;		
	}
		
	/**
	 * @return the BDJPlayerContext instance if existing, otherwise create one
	 */
	public static BDJPlayerContext getInstance() {
		// Creation happens under the lock, so concurrent first calls still produce a single
		// instance.
		synchronized (InstanceLock) {
			if (s_instance == null) {
				s_instance = new BDJPlayerContext();
			}
		}
		return s_instance;
	}

	public void setDebug(boolean debug) {
		m_debug = debug;
	}

	public boolean getDebug() {
		return m_debug;
	}

	
}
