package org.dvb.application;

import java.util.EventListener;

/**
 * Listener for changes of the applications database.
 */
public interface AppsDatabaseEventListener extends EventListener {

	/**
	 * Called when the applications database has been refreshed.
	 * @param evt the event, with id AppsDatabaseEvent.NEW_DATABASE.
	 */
	void newDatabase(AppsDatabaseEvent evt);
}
