/*
 * Holds one application's lifecycle. prepare builds a thread group, a MainXletContext, an
 * XletRunnerContext and a BDJAppRunner with its own thread; the lifecycle methods send commands to
 * that runner and wait for them. Results come back through m_notifyInfo to stateChanged, which
 * records the state and tells the app manager. release tears everything down once per preparation,
 * guarded by m_released, and startXlet can prepare again afterwards, so one proxy may go through
 * several contexts. The object's monitor guards the state and references, m_releaseLock serialises
 * teardown, and commands are sent without holding the monitor.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.util.BDJTrace;

/**
 * The app manager's side of one application of the title: what the player's table says of it,
 * its state, and, while it has them, its thread group, MainXletContext and BDJAppRunner. The
 * lifecycle methods hand commands to the runner; the state changes when a command reports back.
 */
final class BDJAppProxy {
    // application states, as org.dvb.application.AppProxy numbers them, and LOADED
    public static final int STARTED = 0;
    /**
     * STARTED to INVALID use AppProxy's numbers; LOADED is an extra state between NOT_LOADED and
     * PAUSED.
     */
    public static final int DESTROYED = 1;
    public static final int NOT_LOADED = 2;
    public static final int PAUSED = 3;
    /**
     * The app manager returns this for an application it has no proxy for; this class never sets
     * it as m_state.
     */
    public static final int INVALID = 5;
    public static final int LOADED = 8;

    /**
     * How long a forced destroy, and the app runner's end, may take before its threads are
     * stopped.
     */
    private static final int FORCE_TIMEOUT = 1000;

    // the commands of send()
    private static final int LOAD = 0;
    private static final int INIT = 1;
    private static final int START = 2;
    private static final int PAUSE = 3;
    private static final int RESUME = 4;

    private final int m_oid;
    private final int m_aid;
    /**
     * Unique and increasing per proxy, as BDJAppManager hands it out.
     */
    private final long m_timestamp;
    private final String m_mainClassname;
    /**
     * Read from the table once at construction; unlike AppAttributesImp, later table changes are
     * not seen.
     */
    private final int m_binding;
    private final boolean m_autoStart;

    private int m_state = NOT_LOADED;
    /**
     * True whenever no context or runner exists: before prepare and after release.
     */
    private boolean m_released = true;
    private String[] m_parameters = null;

    private BDJThreadGroup m_threadGroup = null;
    private MainXletContext m_context = null;
    private XletRunnerContext m_runnerContext = null;
    private BDJAppRunner m_runner = null;
    /**
     * The one result sink passed with every command to every runner this proxy has.
     */
    private final BDJAppNotifyInfo m_notifyInfo = new BDJAppNotifyInfo(this);
    /**
     * Separate from the monitor, so release can wait on the runner and fire events without holding
     * the proxy's lock, while a second release waits for the first.
     */
    private final Object m_releaseLock = new Object();

    /**
     * @param timestamp orders the applications: the newest is destroyed first
     */
    BDJAppProxy(int oid, int aid, long timestamp) {
        m_oid = oid;
        m_aid = aid;
        m_timestamp = timestamp;
        m_mainClassname = AppsDatabaseHelper.getAppMainClass(oid, aid);
        m_binding = AppsDatabaseHelper.getAppBinding(oid, aid);
        m_autoStart = AppsDatabaseHelper.isAppAutoStart(oid, aid);
        // The constructor already starts the runner thread, so every new proxy is NOT_LOADED with
        // a live runner.
        prepare();
    }

    public int getAID() {
        return m_aid;
    }

    public int getOID() {
        return m_oid;
    }

    public synchronized ClassLoader getClassLoader() {
        if (null == m_runner) {
            return null;
        }
        return m_runner.getClassLoader();
    }

    public String getMainClassname() {
        return m_mainClassname;
    }

    /**
     * The arguments of the AppProxy.start(String[]) that started the application, or null.
     */
    public synchronized String[] getParameters() {
        return m_parameters;
    }

    public synchronized BDJThreadGroup getThreadGroup() {
        return m_threadGroup;
    }

    public boolean isAppSigned() {
        return BDJSecurityUtil.isAppIDSignedRange(m_aid);
    }

    public synchronized int getState() {
        return m_state;
    }

    synchronized MainXletContext getXletContext() {
        return m_context;
    }

    long getTimestamp() {
        return m_timestamp;
    }

    boolean isAutoStart() {
        return m_autoStart;
    }

    /**
     * Whether the xlet lives: loaded, paused or started.
     */
    synchronized boolean isActive() {
        // Example: after release m_released is true, so the result is false whatever the state.
        return !m_released && NOT_LOADED != m_state && DESTROYED != m_state;
    }

    /**
     * Application binding of the table: bit 0 set for a title-unbound application, bit 1 for a
     * disc-unbound one.
     */
    boolean isTitleBound() {
        // Example: binding 3 is title-unbound (bit 0) and disc-unbound (bit 1).
        return 0 == (m_binding & 1);
    }

    boolean isDiscUnbound() {
        return 0 != (m_binding & 2);
    }

    /**
     * Brings the application to STARTED: loads and initialises it first where needed (waiting for
     * each), then hands over the start. A destroyed application gets a new context first.
     */
    boolean startXlet(String[] parameters) {
        if (DESTROYED == getState()) {
            // A destroyed xlet is released first, so it gets a fresh context instead of reusing
            // the dead one.
            release();
        }
        synchronized (this) {
            if (m_released) {
                prepare();
            }
            // Stored before loading, so getParameters returns the arguments by the time the xlet
            // asks for them.
            m_parameters = parameters;
        }

        // Each stage rechecks the state after the one before. A start on a PAUSED xlet skips to
        // START, and one on a STARTED xlet returns false.
        if (NOT_LOADED == getState()) {
            MainXletContext context = getXletContext();
            if (null == context) {
                return false;
            }
            // The accessible paths are set before the load that needs them.
            context.initAccessiblePaths();
            // The load must end in LOADED; a refused, failed or unfinished step leaves the xlet
            // where it is and returns false.
            if (!send(LOAD, NOT_LOADED) || !waitForCompletion() || LOADED != getState()) {
                return false;
            }
        }
        if (LOADED == getState()) {
            if (!send(INIT, LOADED) || !waitForCompletion() || PAUSED != getState()) {
                return false;
            }
        }
        if (PAUSED == getState()) {
            // START is not waited for; the result only tells whether the runner took the command.
            return send(START, PAUSED);
        }
        return false;
    }

    /**
     * Pauses a started xlet and waits for it.
     */
    boolean pauseXlet() {
        // Anything but a STARTED xlet is left alone and reported as false.
        if (STARTED != getState() || !send(PAUSE, STARTED)) {
            return false;
        }
        return waitForCompletion() && PAUSED == getState();
    }

    /**
     * Resumes a paused xlet and waits for it.
     */
    boolean resumeXlet() {
        if (PAUSED != getState() || !send(RESUME, PAUSED)) {
            return false;
        }
        return waitForCompletion() && STARTED == getState();
    }

    /**
     * Destroys the xlet and waits for it; a forced destroy waits at most FORCE_TIMEOUT ms for
     * each step. Once destroyed, or when forced, the context and threads are released.
     */
    void destroyXlet(boolean force) {
        BDJAppRunner runner;
        synchronized (this) {
            if (m_released) {
                return;
            }
            // The runner is captured under the lock and used without it, so its report through
            // stateChanged can take the lock.
            runner = m_runner;
        }

        // Unforced destroys pass 0 to waitForCompletion, as startXlet does.
        int timeout = force ? FORCE_TIMEOUT : 0;
        // Waits only when the runner took the command.
        if (runner.destroyXlet(force, getState(), m_notifyInfo)) {
            if (!runner.waitForCompletion(timeout)) {
                BDJTrace.error("the xlet was not destroyed within " + timeout + " ms: " + this);
            }
        }
        // An unforced destroy that leaves the xlet in another state keeps its context and runner.
        if (force || DESTROYED == getState()) {
            release();
        }
    }

    /**
     * The xlet has called notifyDestroyed: it is DESTROYED without destroyXlet being called.
     */
    void xletDestroyed() {
        int fromState;
        synchronized (this) {
            if (m_released) {
                return;
            }
            fromState = m_state;
            m_state = DESTROYED;
            // The runner context's transitionState is set too, so it matches m_state.
            m_runnerContext.transitionState = DESTROYED;
        }
        // No event when the xlet was already DESTROYED, so listeners never hear the same change
        // twice.
        if (DESTROYED != fromState) {
            BDJAppManager.getAppManager().fireAppStateChange(m_oid, m_aid, fromState, DESTROYED, false);
        }
        // Released directly on the calling thread, the system event queue.
        release();
    }

    /**
     * The xlet has called notifyPaused: a started xlet is PAUSED without pauseXlet being called.
     */
    void xletPaused() {
        synchronized (this) {
            // A notice while not STARTED, or after release, is ignored.
            if (m_released || STARTED != m_state) {
                return;
            }
            m_state = PAUSED;
            m_runnerContext.transitionState = PAUSED;
        }
        BDJAppManager.getAppManager().fireAppStateChange(m_oid, m_aid, STARTED, PAUSED, false);
    }

    /**
     * Called by the commands, on the app runner's thread, when they end. An xlet that ends up
     * DESTROYED is released on the system event queue, not on its own thread.
     */
    void stateChanged(int fromState, int toState, int newState, boolean failed) {
        synchronized (this) {
            if (m_released) {
                return;
            }
            // newState is stored even when the command failed, so m_state always shows where the
            // xlet ended.
            m_state = newState;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info(this + ": " + fromState + " -> " + newState + ", failed: " + failed);
        }

        // Listeners hear fromState to toState with the failed flag while m_state holds newState;
        // on failure the two can differ.
        BDJAppManager.getAppManager().fireAppStateChange(m_oid, m_aid, fromState, toState, failed);
        if (DESTROYED == newState) {
            // Posted to the system event queue, as this runs on the runner thread that release
            // ends.
            BDJAppManager.getAppManager().postReleaseApp(this);
        }
    }

    /**
     * Releases the context, ends the app runner and stops the threads left in the thread group.
     * The application is DESTROYED afterwards. A call while another is releasing waits for it; a
     * later call does nothing.
     */
    void release() {
        synchronized (m_releaseLock) {
            int fromState;
            MainXletContext context;
            BDJAppRunner runner;
            XletRunnerContext runnerContext;
            BDJThreadGroup group;
            // The monitor is held only to take out the references; the slow teardown runs outside
            // it, so getters and stateChanged do not block on it.
            synchronized (this) {
                if (m_released) {
                    return;
                }
                // Set before the teardown, so concurrent stateChanged, send and xletDestroyed
                // calls see it and do nothing.
                m_released = true;
                fromState = m_state;
                m_state = DESTROYED;
                context = m_context;
                runner = m_runner;
                runnerContext = m_runnerContext;
                group = m_threadGroup;
                m_context = null;
                m_runner = null;
                m_runnerContext = null;
            }
            if (RegistryHelper.isTraceAppManager()) {
                BDJTrace.info("release: " + this);
            }

            // an xlet that lives ends DESTROYED
            if (DESTROYED != fromState && NOT_LOADED != fromState) {
                BDJAppManager.getAppManager().fireAppStateChange(m_oid, m_aid, fromState, DESTROYED,
                        false);
            }

            // The context goes first; then the runner gets up to FORCE_TIMEOUT ms to end, and
            // finally the thread group's remaining threads are released.
            context.releaseContext();
            runner.forceExit(FORCE_TIMEOUT);
            runner.release();
            runnerContext.release();
            group.release();
        }
    }

    public String toString() {
        return "BDJAppProxy( " + Integer.toHexString(m_oid) + "." + Integer.toHexString(m_aid) + ", "
                + m_mainClassname + ", state: " + m_state + " )";
    }

    /**
     * Creates the thread group, the MainXletContext with its event queues and paint runner, and
     * the app runner with its thread: the application is NOT_LOADED.
     */
    private synchronized void prepare() {
        // The name carries the ids in hex, e.g. oid 0x1 and aid 0x4001 give
        // "BDJThreadGroup-1.4001".
        m_threadGroup = new BDJThreadGroup(MainXletContext.getBaseThreadGroup(), "BDJThreadGroup-"
                + Integer.toHexString(m_oid) + "." + Integer.toHexString(m_aid));
        m_context = new MainXletContext(this);
        m_threadGroup.setXletContext(m_context);
        m_context.initEventQueue();
        m_context.initPaintRunner();

        m_runnerContext = new XletRunnerContext();
        m_runnerContext.xletContext = m_context;
        m_runnerContext.className = m_mainClassname;
        m_runnerContext.classRoot = BDJAppUtil.getAppClasspath(AppsDatabaseHelper.getAppJarCacheBase(
                m_oid, m_aid), AppsDatabaseHelper.getAppBaseDirectory(m_oid, m_aid),
                AppsDatabaseHelper.getAppClasspathExt(m_oid, m_aid));
        m_runnerContext.transitionState = NOT_LOADED;

        m_runner = new BDJAppRunner(m_runnerContext);
        // The runner thread belongs to the application's own thread group.
        new Thread(m_threadGroup, m_runner, "BDJAppRunnerThread-" + m_mainClassname).start();

        m_state = NOT_LOADED;
        // Cleared last, after every reference exists, so isActive and send never see a half-built
        // proxy.
        m_released = false;
    }

    /**
     * Hands the runner a command for an xlet in fromState. The proxy is not locked while the
     * runner takes it, as the command before may be reporting back.
     */
    private boolean send(int command, int fromState) {
        BDJAppRunner runner;
        synchronized (this) {
            if (m_released) {
                return false;
            }
            runner = m_runner;
        }
        // Each runner call returns only whether it took the command; the outcome comes later
        // through m_notifyInfo.
        switch (command) {
            case LOAD:
                return runner.loadXlet(fromState, m_notifyInfo);
            case INIT:
                return runner.initXlet(fromState, m_notifyInfo);
            case START:
                return runner.startXlet(fromState, m_notifyInfo);
            case PAUSE:
                return runner.pauseXlet(fromState, m_notifyInfo);
            case RESUME:
                return runner.resumeXlet(fromState, m_notifyInfo);
            default:
                return false;
        }
    }

    private boolean waitForCompletion() {
        BDJAppRunner runner;
        synchronized (this) {
            runner = m_runner;
        }
        // After release the runner is null and this returns false.
        return null != runner && runner.waitForCompletion(0);
    }
}
