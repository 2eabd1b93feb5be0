/*
 * Exposes one application of the current title as an org.dvb.application.AppProxy by forwarding
 * every call to the BDJAppManager singleton; the object itself keeps only the two ids and its own
 * listeners. The control calls check AppsControlPermission and then only post a request, so they
 * return before the state changes. Listener registration ties the two objects together: adding a
 * listener registers this proxy with the app manager, which later calls notifyStateChange, and
 * removing the last listener unregisters it.
 */
package com.cl.bdj.application;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;

import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsControlPermission;

/**
 * The AppProxy of an application of the current title, as AppsDatabase hands it out. Its state
 * comes from the app manager; start, stop, pause and resume are asked of the app manager, which
 * carries them out on the system event queue and reports each change to this proxy's listeners.
 * Each of them needs AppsControlPermission of its caller.
 */
public class AppProxyImp implements AppProxy {
    private final int m_oid;
    private final int m_aid;
    private final StateListeners m_listeners = new StateListeners();

    public AppProxyImp(int oid, int aid) {
        m_oid = oid;
        m_aid = aid;
    }

    public int getState() {
        // Read live from the app manager's BDJAppProxy on every call; an application the title
        // does not have reads as INVALID.
        return BDJAppManager.getAppManager().getAppState(m_oid, m_aid);
    }

    public void start() {
        checkControl();
        // Only posts the request and returns without waiting for the xlet to load or start; the
        // outcome reaches this proxy's listeners as a state change.
        BDJAppManager.getAppManager().startApp(m_oid, m_aid, null);
    }

    /**
     * The xlet gets the arguments as its "dvb.caller.parameters" property.
     */
    public void start(String[] args) {
        checkControl();
        BDJAppManager.getAppManager().startApp(m_oid, m_aid, args);
    }

    public void stop(boolean forced) {
        checkControl();
        BDJAppManager.getAppManager().stopApp(m_oid, m_aid, forced);
    }

    public void pause() {
        checkControl();
        BDJAppManager.getAppManager().pauseApp(m_oid, m_aid);
    }

    public void resume() {
        checkControl();
        BDJAppManager.getAppManager().resumeApp(m_oid, m_aid);
    }

    private static void checkControl() {
        SecurityManager security = System.getSecurityManager();
        // Without a security manager no check is made, and any caller may control the application.
        if (null != security) {
            security.checkPermission(new AppsControlPermission());
        }
    }

    public synchronized void addAppStateChangeEventListener(AppStateChangeEventListener listener) {
        m_listeners.put(listener);
        // Registering again on every add does no harm: addAppStateListener ignores a proxy that is
        // already in its list.
        BDJAppManager.getAppManager().addAppStateListener(m_oid, m_aid, this);
    }

    public synchronized void removeAppStateChangeEventListener(AppStateChangeEventListener listener) {
        m_listeners.remove(listener);
        // The app manager is told only when the last listener is gone, so removing one of several
        // keeps the events coming. Both methods are synchronized so this size check cannot
        // interleave with an add.
        if (0 == m_listeners.size()) {
            BDJAppManager.getAppManager().removeAppStateListener(m_oid, m_aid, this);
        }
    }

    /**
     * From the app manager: delivers the change to each listener on its xlet's event queue.
     */
    public void notifyStateChange(int fromState, int toState, boolean failed) {
        // Runs on whichever thread reported the change. One event object is built per change and
        // shared by all listeners, with its AppID rebuilt from the stored ids.
        m_listeners.process(new AppStateChangeEvent(new AppID(m_oid, m_aid), fromState, toState,
                this, failed));
    }

    public String toString() {
        return "AppProxyImp( " + new AppID(m_oid, m_aid) + " )";
    }

    /**
     * Adapts the container's generic iterate callback to AppStateChangeEventListener.stateChange.
     */
    private static class StateListeners extends BDJListenerContainer {
        public void iterate(EventListener listener, Object eventObject) {
            ((AppStateChangeEventListener) listener).stateChange((AppStateChangeEvent) eventObject);
        }
    }
}
