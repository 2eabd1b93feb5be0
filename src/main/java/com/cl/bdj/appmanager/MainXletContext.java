/*
 * Per-xlet implementation of XletContext: it holds the xlet's proxy, event queues, paint runner
 * thread, resources and caches, and finds the context of the current thread through its
 * BDJThreadGroup. Setup is done by separate calls, initAccessiblePaths, initEventQueue and
 * initPaintRunner, which must run before the matching getters or sendPaintCommand give usable
 * results. Lifecycle notifications from the xlet are not handled inline. They are posted as system
 * events, which call BDJAppManager with the xlet's OID and AID when dispatched. releaseContext
 * marks the context disposed, stops its threads and drops its references, after which accessors
 * that reach the proxy without a null check, such as getOID and getAID, throw.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.event.BDJCommandRunner;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.FAAContainer;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.PKCS7SignedData;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;
import com.cl.bdj.xml.BDJXMLHandler;
import com.cl.bdj.xml.XMLInformation;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.vfs.VFSChangeListener;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HSceneFactory;

public class MainXletContext implements XletContext {

    /**
     * System event that carries one of the three xlet notifications to BDJAppManager; it holds the
     * context only until release is called.
     */
    private static class BDJAppNotify implements BDJSystemEventObject {
        public final static int TYPE_NOTIFYDESTROYED = 0;
        public final static int TYPE_NOTIFYPAUSED = 1;
        public final static int TYPE_RESUMEREQUEST = 2;

        private int m_type;
        private MainXletContext m_context = null;

        public BDJAppNotify(MainXletContext context, int type) {
            m_context = context;
            m_type = type;
        }

        /**
         * Runs when the event is dispatched, later than the notify call that posted it. The
         * disposal check must come before getOID and getAID, because releaseContext nulls the
         * proxy they read; a released or disposed context is logged and the event is dropped.
         */
        public void callEvent() {
            if (null == m_context || m_context.isDisposed()) {
                BDJTrace.error("EventType(" + m_type + "), the context has been disposed: "
                        + m_context);
                return;
            }

            int oid = m_context.getOID();
            int aid = m_context.getAID();

            switch (m_type) {
                case TYPE_NOTIFYDESTROYED:
                    BDJAppManager.getAppManager().notifyDestroyed(oid, aid);
                    break;
                case TYPE_NOTIFYPAUSED:
                    BDJAppManager.getAppManager().notifyPaused(oid, aid);
                    break;
                case TYPE_RESUMEREQUEST:
                    BDJAppManager.getAppManager().resumeRequest(oid, aid);
                    break;
                default:
                    BDJAssert.doAssert(false);
            }

        }

        public void release() {
            m_context = null;
        }

    }

    public static final String ARGS = "javax.tv.xlet.args";

    /**
     * Read once when the class loads; when true, each event queue this class creates is registered
     * with SystemContext and is unregistered again in stopEventQueue.
     */
    private static final boolean ENABLE_EVENT_QUEUE_WATCH = RegistryHelper
            .isEnableEventQueueWatch();
    static int m_ignoreCount = 20;

    /**
     * True only if the thread's group is a BDJThreadGroup whose recorded context hash equals
     * checkContext.hashCode(); the match is by hash, not by object identity, and threads outside
     * any xlet group give false.
     */
    public static boolean checkThreadContext(Thread thread, MainXletContext checkContext) {
        ThreadGroup group = thread.getThreadGroup();
        if (!(group instanceof BDJThreadGroup)) {
            BDJTrace.trace("incorrect thread group: " + group + " for thread: " + thread
                    + ", check for context: " + checkContext);
            return false;
        }

        BDJThreadGroup xletGroup = (BDJThreadGroup) group;
        if (checkContext.hashCode() != xletGroup.getXletContextHashcode()) {
            BDJTrace.trace("incorrect context: " + xletGroup.getXletContext() + " for thread: " + thread
                    + ", thread group: " + group + ", checked context: " + checkContext);
            return false;
        }

        return true;
    }

    /**
     * Walks up from the current thread's group past every nested BDJThreadGroup and returns the
     * first ancestor that is not one; for a thread outside any xlet this is the thread's own
     * group.
     */
    public static ThreadGroup getBaseThreadGroup() {
        Thread thread = Thread.currentThread();
        ThreadGroup group = thread.getThreadGroup();
        while (group instanceof BDJThreadGroup) {
            group = group.getParent();
        }
        return group;
    }

    public static MainXletContext getCurrentContext() {
        return getXletContext(Thread.currentThread());
    }

    /**
     * An xlet thread gets the ID its context captured at construction; any other thread gets the
     * app manager's current ID at the time of the call.
     */
    public static long getNativeContextID() {
        MainXletContext context = getCurrentContext();
        if (null != context) {
            return context.m_nativeContextID;
        }
        return BDJAppManager.getCurrentNativeContextID();
    }

    /**
     * Xlet threads get a lock object kept per thread by their context, so repeated calls from the
     * same thread return the same object.
     */
    public static Object getNativeLock() {
        Thread thread = Thread.currentThread();
        MainXletContext context = MainXletContext.getCurrentContext();

        if (null != context) {
            return context.getXletNativeLock(thread);
        }
        m_ignoreCount--;
        if (m_ignoreCount < 0) {
        }

        // threads outside any xlet get a fresh lock object
        return new Object();
    }

    /**
     * Null when the thread is not in a BDJThreadGroup; otherwise the context that group holds.
     */
    private static MainXletContext getXletContext(Thread thread) {
        ThreadGroup group = thread.getThreadGroup();
        if (!(group instanceof BDJThreadGroup)) {
            return null;
        }

        return ((BDJThreadGroup) group).getXletContext();
    }

    public BDJDefaultLookStore m_defaultLookStore = new BDJDefaultLookStore();
    public ArrayList m_BDPlusStatusListener = new ArrayList();
    public String m_credentialCert = null;

    public BDJXMLHandler m_PermReqFileInfo = null;

    /**
     * Set only by releaseContext and never cleared, so a released context stays disposed.
     */
    private boolean m_disposed;
    private BDJAppProxy m_proxy;

    /**
     * Filled by initAccessiblePaths with one canonical path per classpath entry, in entry order;
     * null before that call and after releaseContext.
     */
    private String[] m_xletAccessibleClasspaths;
    private BDJEventQueue m_xletEventQueue;
    private BDJEventQueue m_xletAWTEventQueue;

    private Map m_xletPropertiesExtension = new HashMap();
    private FAAContainer m_faaContainer;
    private BDJCommandRunner m_paintRunner;
    private Thread m_paintRunnerThread = null;
    /**
     * Overwritten in the constructor and not updated later; getNativeContextID returns it for this
     * context's threads.
     */
    private long m_nativeContextID = -1;
    /**
     * Maps each thread that asked for a native lock to its own lock object; guarded by
     * m_nativeLockMapLock, which getXletNativeLockMapLock hands out so other code can hold the
     * same guard.
     */
    private Map m_nativeLockMap = new HashMap();
    private Object m_nativeLockMapLock = new Object();
    public PKCS7SignedData m_PKCS7SignedData = null;
    public XMLInformation m_xletPermReqFileDataCache = null;

    public HSceneFactory m_xletHSceneFactory;

    public ArrayList m_vfsChangeListeners = new ArrayList();

    /**
     * Cache for getDVBTLSCertificates; set only after a read that completes without an exception.
     */
    private X509Certificate[] m_DVBTLSCertificates = null;

    /**
     * The native context ID is taken from the app manager here, at construction, so it is the one
     * current when this context is built.
     */
    public MainXletContext(BDJAppProxy proxy) {
        m_proxy = proxy;
        m_disposed = false;
        m_nativeContextID = BDJAppManager.getCurrentNativeContextID();
    }

    public void addVFSChangeListener(VFSChangeListener listener) {
        m_vfsChangeListeners.add(listener);
    }

    /**
     * Valid only after initAccessiblePaths; before that, BDJAssert.doAssert is invoked with false
     * and the null field is returned anyway.
     */
    public String[] getAccessibleClasspaths() {
        if (null == m_xletAccessibleClasspaths) {
            BDJAssert.doAssert(false, "[MainXletContext] m_xletAccessibleClasspaths not yet initialized");
        }
        return m_xletAccessibleClasspaths;
    }

    public int getAID() {
        return m_proxy.getAID();
    }

    public String getAppJarRoot() {
        return AppsDatabaseHelper.getAppJarCacheBase(getOID(), getAID());
    }

    /**
     * Null before initEventQueue and after stopEventQueue; in that case a stack trace is printed
     * to show the caller, and null is returned.
     */
    public BDJEventQueue getAWTEventQueue() {
        if (null == m_xletAWTEventQueue) {
            BDJTrace.trace("the xlet AWT event queue is null");
            Exception e = new Exception();
            e.printStackTrace();
        }
        return m_xletAWTEventQueue;
    }

    /**
     * Concatenates the app's jar cache base and its base directory with no separator inserted
     * between them.
     */
    public String getBaseDirectory() {

        int oid = getOID();
        int aid = getAID();

        StringBuffer result = new StringBuffer();
        String jarRoot = AppsDatabaseHelper.getAppJarCacheBase(oid, aid);
        result.append(jarRoot);

        String baseDir = AppsDatabaseHelper.getAppBaseDirectory(oid, aid);
        result.append(baseDir);

        return result.toString();
    }

    public ClassLoader getClassLoader() {
        if (null != m_proxy) {
            return m_proxy.getClassLoader();
        }
        return null;
    }

    /**
     * Reads every certificate file for this app in its base directory and returns all certificates
     * found, caching the array so later calls skip the file reads.
     */
    public X509Certificate[] getDVBTLSCertificates() {
        if (null != m_DVBTLSCertificates) {
            return m_DVBTLSCertificates;
        }

        // Accepts names that start with dvb.tls.<OID in hex>.<AID in hex>; for OID 0x1 and AID
        // 0x4001 the prefix is dvb.tls.1.4001.
        FilenameFilter selector = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("dvb.tls." + Integer.toHexString(getOID()) + "."
                        + Integer.toHexString(getAID()));
            }
        };

        // The directory is built the same way as in getBaseDirectory.
        String baseDirectory = null;
        int oid = getOID();
        int aid = getAID();

        StringBuffer buffer = new StringBuffer();
        String jarRoot = AppsDatabaseHelper.getAppJarCacheBase(oid, aid);
        buffer.append(jarRoot);

        String result = AppsDatabaseHelper.getAppBaseDirectory(oid, aid);
        baseDirectory = buffer.toString() + result;

        File targetDir = new File(baseDirectory);
        String[] filters = targetDir.list(selector);
        FileInputStream fis = null;
        int t1, certLength;

        int certCount = 0;
        byte[] bytes = null;
        ArrayList certArray = new ArrayList();

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");

            // Certificates from all matching files go into one list, in the order File.list
            // returns the names.
            for (int i = 0; i < filters.length; i++) {
                File certFile = new File(targetDir, filters[i]);
                long remaining = certFile.length();
                fis = new FileInputStream(certFile);
                try {
                    DataInputStream dis = new DataInputStream(fis);
                    // big-endian 16-bit certificate count
                    t1 = dis.readUnsignedShort();
                    // remaining counts the file's unread bytes and is used below to reject a
                    // declared length larger than what is left.
                    remaining -= 2;
                    certCount = t1;
                    for (int j = 0; j < certCount; j++) {
                        // big-endian 24-bit certificate length, followed by the certificate bytes
                        t1 = dis.readUnsignedShort();
                        // Example: the bytes 00 03 20 give t1 = 3 and certLength = (3 << 8) | 0x20
                        // = 800.
                        certLength = (t1 << 8) | dis.readUnsignedByte();
                        remaining -= 3;
                        if (certLength > remaining) {
                            throw new IOException("certificate length exceeds file size: "
                                    + filters[i]);
                        }
                        bytes = new byte[certLength];
                        dis.readFully(bytes);
                        remaining -= certLength;
                        certArray.add(cf.generateCertificate(new ByteArrayInputStream(bytes)));
                    }
                } finally {
                    // Each file is closed even when reading or parsing it throws.
                    fis.close();
                }
            }
        } catch (Exception ex) {
            // Any exception while listing, reading or parsing returns null and leaves the cache
            // unset, so the next call reads again.
            ex.printStackTrace();
            return null;
        }

        // A successful read is cached even when no file matched and the array is empty.
        m_DVBTLSCertificates = (X509Certificate[]) certArray.toArray(new X509Certificate[0]);
        return m_DVBTLSCertificates;
    }

    public BDJEventQueue getEventQueue() {
        if (null == m_xletEventQueue) {
            BDJTrace.trace("the xlet event queue is null");
            Exception e = new Exception();
            e.printStackTrace();
        }
        return m_xletEventQueue;
    }

    /**
     * Created on first request; synchronized so that concurrent first calls share one container.
     */
    public synchronized FAAContainer getFAAContainer() {
        if (null == m_faaContainer) {
            m_faaContainer = new FAAContainer();
        }
        return m_faaContainer;
    }

    public String getMainClassname() {
        if (null != m_proxy) {
            return m_proxy.getMainClassname();
        }
        return "";
    }

    public int getOID() {
        return m_proxy.getOID();
    }

    public BDJThreadGroup getThreadGroup() {
        if (null != m_proxy) {
            return m_proxy.getThreadGroup();
        }
        return null;
    }

    public Object getXletNativeLockMapLock() {
        return m_nativeLockMapLock;
    }

    /**
     * Values stored through setXletPropertyExtension are checked first, so they override the
     * built-in properties below.
     */
    public Object getXletProperty(String property) {
        if (m_xletPropertiesExtension.containsKey(property)) {
            return m_xletPropertiesExtension.get(property);
        }

        // Returns the first service context that ServiceContextFactory reports.
        if (property.equals("javax.tv.xlet.service_context")) {
            return ServiceContextFactory.getInstance().getServiceContexts()[0];
        }
        if (property.equals("dvb.org.id")) {
            // Lower-case hex without leading zeros, e.g. an OID of 0x00FF gives "ff".
            return Integer.toHexString(m_proxy.getOID());
        }
        if (property.equals("dvb.app.id")) {
            return Integer.toHexString(m_proxy.getAID());
        }
        if (property.equals("dvb.caller.parameters")) {
            return m_proxy.getParameters();
        }
        if (property.equals(ARGS)) {
            int oid = m_proxy.getOID();
            int aid = m_proxy.getAID();
            String[] params = AppsDatabaseHelper.getAppParameters(oid, aid);
            // An app with no parameters yields null rather than an empty array.
            if (params.length == 0) {
                return null;
            }
            return params;
        }

        // Any other name reaches the assertion and, if that returns, gets null.
        BDJAssert.doAssert(false, "unknown xlet property");
        return null;
    }

    /**
     * Resolves the app's classpath entries into canonical file paths in
     * m_xletAccessibleClasspaths, keeping their order. The work runs between enterMiddleWare and
     * leaveMiddleWare, and the leave sits in finally so it also happens when resolution throws.
     */
    public void initAccessiblePaths() {
        String path;
        int aid = getAID();
        int oid = getOID();
        String[] baseJarPath = BDJAppUtil.getAppClasspath(AppsDatabaseHelper.getAppJarCacheBase(
                oid, aid), AppsDatabaseHelper.getAppBaseDirectory(oid, aid),
                AppsDatabaseHelper.getAppClasspathExt(oid, aid));

        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            m_xletAccessibleClasspaths = new String[baseJarPath.length];
            File newItem = null;

            for (int i = 0; i < baseJarPath.length; i++) {
                newItem = null;

                // A jar URL entry loses the 10-character jar:file:/ prefix and the four characters
                // before '!'. For example, jar:file:/cache/a.jar!/ becomes cache/a, which
                // getCanonicalPath then resolves against the working directory.
                if (baseJarPath[i].startsWith("jar:file:/")) {
                    path = baseJarPath[i].substring(10, baseJarPath[i].indexOf("!") - 4);
                } else {
                    path = baseJarPath[i];
                }
                // paths whose canonical form cannot be resolved are left null
                try {
                    newItem = new File(path);
                    m_xletAccessibleClasspaths[i] = newItem.getCanonicalPath();
                } catch (IOException ie) {
                    m_xletAccessibleClasspaths[i] = null;
                }

            }
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
    }

    /**
     * Creates both queues in the xlet's thread group, named after its main class, and registers
     * them with SystemContext when the watch flag is set; getEventQueue and getAWTEventQueue
     * return null until this has run.
     */
    public void initEventQueue() {
        m_xletEventQueue = new BDJEventQueue(this, getThreadGroup(), "BDJEventQueueThread-"
                + getMainClassname());
        m_xletAWTEventQueue = new BDJEventQueue(this, getThreadGroup(), "AWTEventQueueThread-"
                + getMainClassname());

        if (ENABLE_EVENT_QUEUE_WATCH) {
            SystemContext.addEventQueueWatch(m_xletEventQueue);
            SystemContext.addEventQueueWatch(m_xletAWTEventQueue);
        }
    }

    /**
     * Starts the paint runner thread in the xlet's thread group; sendPaintCommand uses the runner
     * created here.
     */
    public void initPaintRunner() {
        m_paintRunner = new BDJCommandRunner(toString(), "PaintRunner");
        m_paintRunnerThread = new Thread(getThreadGroup(), m_paintRunner, "BDJPaintRunnerThread-"
                + getMainClassname());
        m_paintRunnerThread.start();
    }

    public boolean isAppSigned() {
        return m_proxy.isAppSigned();
    }

    public boolean isDisposed() {
        return m_disposed;
    }

    /**
     * The notification is posted as a system event rather than handled here. A disposed context is
     * only logged at this point, and the event itself is dropped when callEvent sees the disposal.
     */
    public void notifyDestroyed() {

        if (isDisposed()) {
            BDJTrace.error("notifyDestroyed(), the context has been disposed: " + this);
        }

        BDJEventQueue.postSystemEvent(new BDJAppNotify(this, BDJAppNotify.TYPE_NOTIFYDESTROYED));
    }

    /**
     * Same posting and disposal handling as notifyDestroyed.
     */
    public void notifyPaused() {
        if (isDisposed()) {
            BDJTrace.error("notifyPaused(), the context has been disposed: " + this);
        }

        BDJEventQueue.postSystemEvent(new BDJAppNotify(this, BDJAppNotify.TYPE_NOTIFYPAUSED));
    }

    /**
     * Calls vfsChange on each listener in registration order; a listener added twice is called
     * twice.
     */
    public void notifyVFSStatusChanged() {
        for (int i = 0; i < m_vfsChangeListeners.size(); i++) {
            ((VFSChangeListener) m_vfsChangeListeners.get(i)).vfsChange();
        }
    }

    /**
     * The disposal flag is set first, so sendPaintCommand and pending notifications are refused
     * from here on, and threads and queues are stopped before the fields they use are nulled.
     * Afterwards getOID, getAID, isAppSigned, getXletProperty and the VFS listener methods
     * dereference nulled fields and throw. getClassLoader, getMainClassname and getThreadGroup
     * return null or an empty string instead.
     */
    public void releaseContext() {

        m_disposed = true;

        if (null != m_xletHSceneFactory) {
            HPrivateInterface.disposeHSceneFactory(m_xletHSceneFactory);
            m_xletHSceneFactory = null;
        }

        stopEventQueue();
        stopPaintRunner();

        m_defaultLookStore.releaseDefaultLooks();

        if (null != m_faaContainer) {
            m_faaContainer.removeAllFAA();
        }

        killIxcThread();

        IxcRegistryImpl.getInstance().removeBinding(this);

        HPrivateInterface.releaseHDevices(this);

        if (null != m_BDPlusStatusListener) {
            m_BDPlusStatusListener.clear();
        }

        m_BDPlusStatusListener = null;
        m_credentialCert = null;
        m_defaultLookStore = null;
        m_DVBTLSCertificates = null;
        m_PermReqFileInfo = null;
        m_PKCS7SignedData = null;
        m_proxy = null;

        if (null != m_vfsChangeListeners) {
            m_vfsChangeListeners.clear();
        }
        m_vfsChangeListeners = null;

        m_xletAccessibleClasspaths = null;
        m_xletPermReqFileDataCache = null;

        if (null != m_xletPropertiesExtension) {
            m_xletPropertiesExtension.clear();
        }

        m_xletPropertiesExtension = null;

    }

    /**
     * Removes only the first occurrence when the listener was added more than once.
     */
    public void removeVFSChangeListener(VFSChangeListener listener) {
        m_vfsChangeListeners.remove(listener);
    }

    public void resumeRequest() {
        if (isDisposed()) {
            BDJTrace.error("resumeRequest(), the context has been disposed: " + this);
        }

        BDJEventQueue.postSystemEvent(new BDJAppNotify(this, BDJAppNotify.TYPE_RESUMEREQUEST));
    }

    /**
     * Synchronous: the command is sent to the paint runner and the method waits for it to
     * complete. A disposed context, a failed send or a failed wait is logged, and the method
     * returns without reporting an error to the caller.
     */
    public void sendPaintCommand(BDJCommand command) {

        if (isDisposed()) {
            BDJTrace.error("the xlet context is already disposed");
            return;
        }

        if (!m_paintRunner.sendCommand(command, 0)) {
            BDJTrace.error("send paint command failed");
            return;
        }

        if (!m_paintRunner.waitForCompletion(0)) {
            BDJTrace.error("wait for paint command's completion failed");
            return;
        }

    }

    /**
     * Adds or replaces the value getXletProperty returns for that name; storing null keeps the key
     * present, so getXletProperty returns null for it.
     */
    public void setXletPropertyExtension(String property, Object obj) {
        m_xletPropertiesExtension.put(property, obj);
    }

    /**
     * Synchronized with stopPaintRunner and getFAAContainer on this context. Each queue is
     * unregistered from the watch, stopped and nulled, so a second call finds both null and does
     * nothing.
     */
    public synchronized void stopEventQueue() {
        if (null != m_xletEventQueue) {
            if (ENABLE_EVENT_QUEUE_WATCH) {
                SystemContext.removeEventQueueWatch(m_xletEventQueue);
            }

            m_xletEventQueue.stop();
            m_xletEventQueue = null;
        }

        if (null != m_xletAWTEventQueue) {
            if (ENABLE_EVENT_QUEUE_WATCH) {
                SystemContext.removeEventQueueWatch(m_xletAWTEventQueue);
            }

            m_xletAWTEventQueue.stop();
            m_xletAWTEventQueue = null;
        }

    }

    /**
     * forceExit receives 6000, and the runner and thread references are dropped afterwards, so a
     * second call does nothing.
     */
    public synchronized void stopPaintRunner() {
        if (null != m_paintRunner) {
            m_paintRunner.forceExit(6000);
            m_paintRunner = null;
            m_paintRunnerThread = null;
        }
    }

    /**
     * After releaseContext the proxy part prints as null.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(super.toString()).append("( ").append(m_proxy).append(" )");
        return result.toString();
    }

    private void killIxcThread() {
        LinkedList list = new LinkedList();
        ListIterator itor = list.listIterator();

        while (itor.hasNext()) {
            Thread thread = (Thread) itor.next();
            PortingHelper.getInstance().stopThread(thread);
        }

    }

    /**
     * Returns this thread's lock object, creating it on first request, so each thread keeps one
     * object for the context's lifetime; the map is read and updated under m_nativeLockMapLock.
     */
    Object getXletNativeLock(Thread thread) {
        Object result = null;
        checkThreadContext(thread, this);
        synchronized (m_nativeLockMapLock) {
            if (!m_nativeLockMap.containsKey(thread)) {
                m_nativeLockMap.put(thread, new Object());
            }
            result = m_nativeLockMap.get(thread);
        }

        return result;
    }
}
