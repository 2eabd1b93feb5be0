/*
 * Keeps one static listener container for all of AppsDatabase, so registrations outlive a title
 * change. BDJAppManager.initTitle calls notifyNewDatabase after it has made the new title's
 * proxies and before it autostarts them, so listeners hear of the new database before its
 * applications start.
 */
package com.cl.bdj.application;

import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

/**
 * Holds the listeners of org.dvb.application.AppsDatabase and tells them, each on its xlet's event
 * queue, when a title brings a new applications database.
 */
public final class AppsDatabaseEventHelper {
    private static final AppsDatabaseListeners s_listeners = new AppsDatabaseListeners();

    private AppsDatabaseEventHelper() {
    }

    public static void addListener(AppsDatabaseEventListener listener) {
        s_listeners.put(listener);
    }

    public static void removeListener(AppsDatabaseEventListener listener) {
        s_listeners.remove(listener);
    }

    public static void notifyNewDatabase() {
        // The event carries no application id (null) and takes the AppsDatabase singleton as its
        // source.
        s_listeners.process(new AppsDatabaseEvent(AppsDatabaseEvent.NEW_DATABASE, null, AppsDatabase
                .getAppsDatabase()));
    }

    private static class AppsDatabaseListeners extends BDJListenerContainer {
        public void iterate(EventListener listener, Object eventObject) {
            ((AppsDatabaseEventListener) listener).newDatabase((AppsDatabaseEvent) eventObject);
        }
    }
}
