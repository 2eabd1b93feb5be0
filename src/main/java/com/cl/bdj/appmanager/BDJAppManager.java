/*
 * Keeps one BDJAppProxy per application of the title in m_proxies, keyed by
 * BDJAppUtil.convertKey(oid, aid) and guarded by m_lock. Player calls such as initTitle, the exit
 * methods and suspend/resume do their work on the caller's thread. AppProxyImp and xlet requests
 * are posted as AppRequestEvent objects to the system event queue and carried out there by
 * handleRequest. State changes flow back from BDJAppProxy through fireAppStateChange to the
 * AppProxyImp objects in m_stateListeners. A second lock, m_titleStateLock, guards the title
 * selection state and an exit counter, so that waitForExitEvent can block until an exit follows a
 * selection.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.application.AppProxyImp;
import com.cl.bdj.application.AppsDatabaseEventHelper;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.titleinfo.TitleSelectionImp;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.dvb.application.AppID;

/**
 * The application manager: the applications of the current title (one BDJAppProxy each, keyed by
 * organisation and application id), their start, suspension and exits as the player asks through
 * BDJCFacade, the xlets' own requests, the title selection state, and the native context id.
 */
public final class BDJAppManager {
    /**
     * The working directory the platform started in.
     */
    public static final String INIT_USER_DIR = System.getProperty("user.dir");

    /**
     * Request codes of AppRequestEvent. RELEASE is posted only by postReleaseApp and handled in
     * callEvent itself, never by handleRequest.
     */
    private static final int REQUEST_START = 0;
    private static final int REQUEST_STOP = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_RESUME = 3;
    private static final int REQUEST_RELEASE = 4;

    /**
     * Created on the first getAppManager call, and creating it initialises the SystemContext.
     */
    private static BDJAppManager s_instance = null;
    /**
     * volatile because it is set and read on different threads without a lock.
     */
    private static volatile long s_currentNativeContextID = 0;

    public static synchronized BDJAppManager getAppManager() {
        if (null == s_instance) {
            s_instance = new BDJAppManager();
        }
        return s_instance;
    }

    public static long getCurrentNativeContextID() {
        return s_currentNativeContextID;
    }

    public static void setCurrentNativeContextID(long nativeContextID) {
        s_currentNativeContextID = nativeContextID;
    }

    private final Object m_lock = new Object();
    /**
     * Long key to BDJAppProxy. A destroyed proxy stays here until exitApps removes it or initTitle
     * replaces it.
     */
    private final HashMap m_proxies = new HashMap();
    /**
     * Long key to an ArrayList of AppProxyImp. It is locked on the map itself, so state changes
     * are fired without taking m_lock.
     */
    private final HashMap m_stateListeners = new HashMap();
    /**
     * The proxies that suspendApps paused; resumeApps resumes them and clears the list.
     */
    private final ArrayList m_suspendedApps = new ArrayList();
    private boolean m_appsSuspended = false;
    /**
     * The last timestamp handed to a proxy. It strictly increases, so no two proxies share a key
     * in exitApps' TreeMap.
     */
    private long m_lastTimestamp = 0;

    private final Object m_titleStateLock = new Object();
    private int m_titleSelectState = TitleSelectionImp.NOT_PRESENTING;
    /**
     * m_exitCount counts calls to signalExit; m_exitCountAtSelect is its value when the current
     * selection became pending.
     */
    private int m_exitCount = 0;
    private int m_exitCountAtSelect = 0;

    private BDJAppManager() {
        SystemContext.initSystemContext();
    }

    /**
     * Starts a title: the applications of the old title that the new one does not list end, each
     * application of the new title that does not run yet gets its proxy (thread group, context,
     * runner), and those that start by themselves are started.
     */
    public void initTitle(boolean isFirstTitle) {
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info("initTitle, first title: " + isFirstTitle);
        }
        AppID[] ids = AppsDatabaseHelper.getAvailableAppIDs();
        // Exiting first ends the old title's applications that the new title drops, before any new
        // proxy is made.
        exitApps(new NewTitleExitChecker(ids));

        ArrayList newApps = new ArrayList();
        ArrayList oldApps = new ArrayList();
        synchronized (m_lock) {
            for (int i = 0; i < ids.length; i++) {
                Long key = new Long(BDJAppUtil.convertKey(ids[i].getOID(), ids[i].getAID()));
                BDJAppProxy proxy = (BDJAppProxy) m_proxies.get(key);
                // An application that is listed again and still running keeps its proxy and
                // context across the title change.
                if (null != proxy && proxy.isActive()) {
                    continue;
                }
                if (null != proxy) {
                    oldApps.add(proxy);
                }
                // Example: with the clock at 1000 and the last stamp at 1000, the new stamp is
                // 1001. Two proxies made within one millisecond still get distinct, increasing
                // stamps.
                m_lastTimestamp = Math.max(System.currentTimeMillis(), m_lastTimestamp + 1);
                proxy = new BDJAppProxy(ids[i].getOID(), ids[i].getAID(), m_lastTimestamp);
                m_proxies.put(key, proxy);
                newApps.add(proxy);
            }
        }
        // listed again but not running: a new proxy has replaced it
        for (int i = 0; i < oldApps.size(); i++) {
            ((BDJAppProxy) oldApps.get(i)).release();
        }

        // Setting PRESENTING also ends a pending selection, which wakes waitForExitEvent through
        // setTitleSelectState's notifyAll.
        setTitleSelectState(TitleSelectionImp.PRESENTING);
        AppsDatabaseEventHelper.notifyNewDatabase();

        for (int i = 0; i < newApps.size(); i++) {
            BDJAppProxy proxy = (BDJAppProxy) newApps.get(i);
            // startXlet runs on this thread and waits for the load and init of each application in
            // turn, so a slow xlet delays the autostarts after it.
            if (proxy.isAutoStart() && !proxy.startXlet(null)) {
                BDJTrace.error("the application does not start: " + proxy);
            }
        }
    }

    /**
     * Ends the title: its title-bound applications are destroyed.
     */
    public void exitTitle() {
        // The exit is signalled before anything is destroyed, so a selection waiting in
        // waitForExitEvent wakes as the exit begins.
        signalExit();
        exitApps(new ExitChecker() {
            public boolean check(BDJAppProxy appProxy) {
                // Title-bound means bit 0 of the binding is clear.
                return appProxy.isTitleBound();
            }
        });
    }

    /**
     * Ends the disc: every application but the disc-unbound ones is destroyed.
     */
    public void exitDisc() {
        signalExit();
        exitApps(new ExitChecker() {
            public boolean check(BDJAppProxy appProxy) {
                // Disc-unbound means bit 1 is set; only those survive.
                return !appProxy.isDiscUnbound();
            }
        });
    }

    public void exitAll() {
        signalExit();
        exitApps(new ExitChecker() {
            public boolean check(BDJAppProxy appProxy) {
                return true;
            }
        });
        // Also drops the suspended flag, so the applications of a later disc can be resumed.
        // exitApps has already taken each destroyed proxy out of m_suspendedApps.
        synchronized (m_lock) {
            m_appsSuspended = false;
        }
    }

    public int getActiveAppCount() {
        int count = 0;
        // Works on a snapshot array, so isActive, which locks each proxy, is never called while
        // m_lock is held.
        Object[] proxies = getProxies();
        for (int i = 0; i < proxies.length; i++) {
            if (((BDJAppProxy) proxies[i]).isActive()) {
                count++;
            }
        }
        return count;
    }

    public boolean hasDiscUnboundApp() {
        Object[] proxies = getProxies();
        for (int i = 0; i < proxies.length; i++) {
            BDJAppProxy proxy = (BDJAppProxy) proxies[i];
            if (proxy.isActive() && proxy.isDiscUnbound()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppRunning(int oid, int aid) {
        BDJAppProxy proxy = getProxy(oid, aid);
        return null != proxy && proxy.isActive();
    }

    /**
     * Posts the event to the event queue of every live xlet; it is delivered once to each.
     */
    public void postEventToActiveApps(BDJUserEventObject event) {
        Object[] proxies = getProxies();
        for (int i = 0; i < proxies.length; i++) {
            BDJAppProxy proxy = (BDJAppProxy) proxies[i];
            MainXletContext context = proxy.getXletContext();
            // A released proxy has no context, and a disposed context is skipped, so events reach
            // only live xlets.
            if (proxy.isActive() && null != context && !context.isDisposed()) {
                BDJEventQueue queue = context.getEventQueue();
                if (null != queue) {
                    queue.postEvent(event);
                }
            }
        }
    }

    /**
     * Pauses every started xlet, and refuses input and resumption until resumeApps.
     */
    public void suspendApps() {
        synchronized (m_lock) {
            // A second suspend while suspended does nothing. This keeps the list limited to the
            // applications this suspension paused.
            if (m_appsSuspended) {
                return;
            }
            m_appsSuspended = true;
        }
        Object[] proxies = getProxies();
        for (int i = 0; i < proxies.length; i++) {
            BDJAppProxy proxy = (BDJAppProxy) proxies[i];
            // Only xlets that were STARTED and reached PAUSED are recorded. An xlet already
            // paused, by itself or otherwise, stays paused after resumeApps.
            if (proxy.pauseXlet()) {
                synchronized (m_lock) {
                    m_suspendedApps.add(proxy);
                }
            }
        }
    }

    /**
     * Resumes the xlets that suspendApps paused.
     */
    public void resumeApps() {
        Object[] proxies;
        synchronized (m_lock) {
            // The flag is cleared first, so a resumeRequest handled while the loop below runs is
            // granted.
            m_appsSuspended = false;
            proxies = m_suspendedApps.toArray();
            m_suspendedApps.clear();
        }
        // Resumed outside m_lock, since resumeXlet waits on the app runner.
        for (int i = 0; i < proxies.length; i++) {
            ((BDJAppProxy) proxies[i]).resumeXlet();
        }
    }

    public boolean isAppsSuspended() {
        synchronized (m_lock) {
            return m_appsSuspended;
        }
    }

    /**
     * From the xlet's notifyDestroyed, on the system event queue.
     */
    public void notifyDestroyed(int oid, int aid) {
        // Null once exitApps has removed the application; the notice is then ignored.
        BDJAppProxy proxy = getProxy(oid, aid);
        if (null != proxy) {
            proxy.xletDestroyed();
        }
    }

    /**
     * From the xlet's notifyPaused, on the system event queue.
     */
    public void notifyPaused(int oid, int aid) {
        BDJAppProxy proxy = getProxy(oid, aid);
        if (null != proxy) {
            proxy.xletPaused();
        }
    }

    /**
     * From the xlet's resumeRequest, on the system event queue: granted unless the applications
     * are suspended.
     */
    public void resumeRequest(int oid, int aid) {
        // Already on the system event queue, so the request goes straight to handleRequest instead
        // of being posted again.
        handleRequest(REQUEST_RESUME, oid, aid, null, false);
    }

    /**
     * The state of an application of the title (as AppProxy numbers it), INVALID for one the
     * title does not have.
     */
    public int getAppState(int oid, int aid) {
        BDJAppProxy proxy = getProxy(oid, aid);
        if (null == proxy) {
            return BDJAppProxy.INVALID;
        }
        return proxy.getState();
    }

    /**
     * AppProxy.start: done on the system event queue.
     */
    public void startApp(int oid, int aid, String[] parameters) {
        BDJEventQueue.postSystemEvent(new AppRequestEvent(REQUEST_START, oid, aid, parameters, false));
    }

    /**
     * AppProxy.stop: done on the system event queue.
     */
    public void stopApp(int oid, int aid, boolean forced) {
        BDJEventQueue.postSystemEvent(new AppRequestEvent(REQUEST_STOP, oid, aid, null, forced));
    }

    /**
     * AppProxy.pause: done on the system event queue.
     */
    public void pauseApp(int oid, int aid) {
        BDJEventQueue.postSystemEvent(new AppRequestEvent(REQUEST_PAUSE, oid, aid, null, false));
    }

    /**
     * AppProxy.resume: done on the system event queue.
     */
    public void resumeApp(int oid, int aid) {
        BDJEventQueue.postSystemEvent(new AppRequestEvent(REQUEST_RESUME, oid, aid, null, false));
    }

    /**
     * Registers an AppProxyImp whose listeners hear of the application's state changes.
     */
    public void addAppStateListener(int oid, int aid, AppProxyImp appProxy) {
        Long key = new Long(BDJAppUtil.convertKey(oid, aid));
        synchronized (m_stateListeners) {
            ArrayList list = (ArrayList) m_stateListeners.get(key);
            if (null == list) {
                list = new ArrayList();
                m_stateListeners.put(key, list);
            }
            if (!list.contains(appProxy)) {
                list.add(appProxy);
            }
        }
    }

    public void removeAppStateListener(int oid, int aid, AppProxyImp appProxy) {
        Long key = new Long(BDJAppUtil.convertKey(oid, aid));
        synchronized (m_stateListeners) {
            ArrayList list = (ArrayList) m_stateListeners.get(key);
            if (null != list) {
                list.remove(appProxy);
                if (list.isEmpty()) {
                    m_stateListeners.remove(key);
                }
            }
        }
    }

    /**
     * The disc root certificate of the current disc, or null.
     */
    public X509Certificate getCurrentRootCert() {
        return JarAuthenication.byteArrayToX509Cert(AppsDatabaseHelper.getCurrentRootCert());
    }

    /**
     * The SHA-1 digest of the disc root certificate, in lowercase hex; null without certificate.
     */
    public String getCurrentHexRootCertDigest() {
        byte[] cert = AppsDatabaseHelper.getCurrentRootCert();
        // An empty array means the disc has no root certificate.
        if (0 == cert.length) {
            BDJTrace.error("no disc root certificate");
            return null;
        }
        try {
            return StringUtil.BinaryToHexString(MessageDigest.getInstance("SHA1").digest(cert));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getTitleSelectState() {
        synchronized (m_titleStateLock) {
            return m_titleSelectState;
        }
    }

    /**
     * A selection (PRESENTATION_PENDING) marks where waitForExitEvent waits from.
     */
    public void setTitleSelectState(int state) {
        synchronized (m_titleStateLock) {
            // Only the first entry into PRESENTATION_PENDING records the count. Setting it again
            // while pending keeps the earlier mark, so an exit in between still counts. Example:
            // count 3 at selection gives mark 3; an exit makes it 4 and the waiter leaves.
            if (TitleSelectionImp.PRESENTATION_PENDING == state
                    && TitleSelectionImp.PRESENTATION_PENDING != m_titleSelectState) {
                m_exitCountAtSelect = m_exitCount;
            }
            m_titleSelectState = state;
            m_titleStateLock.notifyAll();
        }
    }

    /**
     * Waits, during a pending title selection, until the title exits (or the selection fails and
     * the state leaves PRESENTATION_PENDING).
     */
    public void waitForExitEvent() {
        synchronized (m_titleStateLock) {
            // The loop rechecks after every wake-up. It ends once an exit has happened since the
            // selection, or the state is no longer PRESENTATION_PENDING.
            while (m_exitCount == m_exitCountAtSelect
                    && TitleSelectionImp.PRESENTATION_PENDING == m_titleSelectState) {
                try {
                    m_titleStateLock.wait();
                } catch (InterruptedException e) {
                    BDJTrace.error("waitForExitEvent interrupted");
                    // An interrupt ends the wait early, as if the exit had come.
                    return;
                }
            }
        }
    }

    /**
     * The PlayList a title selection asks the next title to play first (-1: the title's own).
     */
    public void setNextAutoplayPlaylist(int playlistId) {
        AppsDatabaseHelper.setNextAutoplayPlaylist(playlistId);
    }

    /**
     * Tells the AppProxyImp objects registered for the application of a state change.
     */
    void fireAppStateChange(int oid, int aid, int fromState, int toState, boolean failed) {
        Object[] listeners;
        synchronized (m_stateListeners) {
            // The list is copied under the lock and notified outside it. A listener that adds or
            // removes listeners during the callback then cannot deadlock with this thread or
            // change the list mid-loop.
            ArrayList list = (ArrayList) m_stateListeners.get(new Long(BDJAppUtil.convertKey(oid,
                    aid)));
            if (null == list) {
                return;
            }
            listeners = list.toArray();
        }
        for (int i = 0; i < listeners.length; i++) {
            ((AppProxyImp) listeners[i]).notifyStateChange(fromState, toState, failed);
        }
    }

    /**
     * Releases an application that its own thread has found DESTROYED, on the system event queue.
     */
    void postReleaseApp(BDJAppProxy proxy) {
        // Posted rather than released at once, because stateChanged runs on the app runner's own
        // thread, which release ends with forceExit.
        AppRequestEvent event = new AppRequestEvent(REQUEST_RELEASE, proxy.getOID(), proxy.getAID(),
                null, false);
        // Set after construction; only the release request reads it.
        event.m_proxy = proxy;
        BDJEventQueue.postSystemEvent(event);
    }

    private void handleRequest(int request, int oid, int aid, String[] parameters, boolean forced) {
        // Looked up when the request runs, not when it was posted. A request for an application
        // the title has since dropped is logged and ignored.
        BDJAppProxy proxy = getProxy(oid, aid);
        if (null == proxy) {
            BDJTrace.error("request " + request + " for an application the title does not have: "
                    + Integer.toHexString(oid) + "." + Integer.toHexString(aid));
            return;
        }

        switch (request) {
            case REQUEST_START:
                proxy.startXlet(parameters);
                break;
            case REQUEST_STOP:
                proxy.destroyXlet(forced);
                break;
            case REQUEST_PAUSE:
                // The result is ignored; the outcome reaches listeners as a state change.
                proxy.pauseXlet();
                break;
            case REQUEST_RESUME:
                // Applies both to AppProxy.resume and to the xlet's own resumeRequest while
                // suspendApps is in force.
                if (isAppsSuspended()) {
                    BDJTrace.trace("the applications are suspended, no resume of " + proxy);
                } else {
                    proxy.resumeXlet();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Destroys, newest first, the applications the checker picks, and forgets them.
     */
    private void exitApps(ExitChecker checker) {
        // Keyed by timestamp, which is unique per proxy, so no proxy overwrites another; the
        // comparator sets the newest-first order.
        TreeMap exiting = new TreeMap(new ProxyComparator());
        synchronized (m_lock) {
            for (Iterator it = m_proxies.values().iterator(); it.hasNext();) {
                BDJAppProxy proxy = (BDJAppProxy) it.next();
                if (checker.check(proxy)) {
                    exiting.put(new Long(proxy.getTimestamp()), proxy);
                }
            }
        }

        for (Iterator it = exiting.values().iterator(); it.hasNext();) {
            BDJAppProxy proxy = (BDJAppProxy) it.next();
            if (RegistryHelper.isTraceAppManager()) {
                BDJTrace.info("exit: " + proxy);
            }
            // Forced, so each step waits at most FORCE_TIMEOUT ms and the proxy is released
            // afterwards whatever the xlet does.
            proxy.destroyXlet(true);
            synchronized (m_lock) {
                Long key = new Long(BDJAppUtil.convertKey(proxy.getOID(), proxy.getAID()));
                // Removes the entry only if it still maps to this proxy, so a newer proxy put
                // under the same key in between is kept.
                if (m_proxies.get(key) == proxy) {
                    m_proxies.remove(key);
                }
                // Keeps resumeApps from resuming an application that has been destroyed.
                m_suspendedApps.remove(proxy);
            }
        }
    }

    private void signalExit() {
        synchronized (m_titleStateLock) {
            // Each exit moves the counter past the mark that setTitleSelectState took, which
            // releases waitForExitEvent.
            m_exitCount++;
            m_titleStateLock.notifyAll();
        }
    }

    private BDJAppProxy getProxy(int oid, int aid) {
        synchronized (m_lock) {
            return (BDJAppProxy) m_proxies.get(new Long(BDJAppUtil.convertKey(oid, aid)));
        }
    }

    private Object[] getProxies() {
        synchronized (m_lock) {
            return m_proxies.values().toArray();
        }
    }

    /**
     * A request on an application, carried out on the system event queue.
     */
    private static final class AppRequestEvent implements BDJSystemEventObject {
        private final int m_request;
        private final int m_oid;
        private final int m_aid;
        private final boolean m_forced;
        /**
         * Not final, so that release() can drop the parameters and the proxy.
         */
        private String[] m_parameters;
        BDJAppProxy m_proxy = null;

        AppRequestEvent(int request, int oid, int aid, String[] parameters, boolean forced) {
            m_request = request;
            m_oid = oid;
            m_aid = aid;
            m_parameters = parameters;
            m_forced = forced;
        }

        public void callEvent() {
            if (REQUEST_RELEASE == m_request) {
                // a start taken since may have given the application a new context: that one stays
                if (BDJAppProxy.DESTROYED == m_proxy.getState()) {
                    m_proxy.release();
                }
            } else {
                // Goes through the singleton, since this nested class is static.
                BDJAppManager.getAppManager().handleRequest(m_request, m_oid, m_aid, m_parameters,
                        m_forced);
            }
        }

        public void release() {
            m_parameters = null;
            m_proxy = null;
        }

        public String toString() {
            return "AppRequestEvent( " + m_request + ", " + Integer.toHexString(m_oid) + "."
                    + Integer.toHexString(m_aid) + " )";
        }
    }
}
