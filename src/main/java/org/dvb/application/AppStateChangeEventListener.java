package org.dvb.application;

import java.util.EventListener;

/**
 * Listener for the state changes of an application, registered with its AppProxy.
 */
public interface AppStateChangeEventListener extends EventListener {

	/**
	 * Called when the application's state has changed, or a requested change has failed.
	 * @param evt the event.
	 */
	void stateChange(AppStateChangeEvent evt);
}
