/*
 * Routes integer-coded commands received through executeCommand to the application manager, player
 * manager, event manager, graphics configuration and JVM system properties. Each argument arrives
 * as an Object and is parsed from its toString. initBDJ must run before any command, because it
 * stores the managers and resolves two reflective image-cache methods that later steps call.
 * Shared static state covers a record of mouse-listener registrations with a flag that gates mouse
 * events, and a per-disc cache of the online certificate check that initTitle runs before starting
 * title applications.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.event.EventManager;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJMessageHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.security.OnlineCRL;
import com.cl.bdj.security.OnlineCertificate;
import com.cl.bdj.security.OnlineSignature;
import com.cl.bdj.ui.helper.HDeviceConfigurationHelper;
import com.cl.bdj.util.BDJLoggingManager;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.GlobalSettingsImp;
import com.cl.bdj.util.PortingHelper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.bluray.bdplus.StatusListener;
import org.bluray.ti.DiscManager;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;

/**
 * {@link BDJCFacade} provide method call wrap thru {@link #executeCommand(int, Object[])}
 */
public final class BDJCFacade {
	/**
	 * Assigned only in initBDJ. Commands that use it fail with a NullPointerException if they
	 * arrive before initBDJ has run.
	 */
	static private BDJAppManager AppManager = null;

	static private BDJPlayerMgr PlayerManager = null;
	
	/**
	 * Public static SunToolkit method resolved by initialReflections. It stays null if the lookup
	 * fails, and clearImageCache then logs an error and returns.
	 */
	static private Method ClearImageCache = null;

	/**
	 * Declared method of QtGraphicsConfiguration, made accessible by initialReflections. It stays
	 * null if the lookup fails, in which case flushAllImageData only logs.
	 */
	static private Method flushAllPSD = null;
	
	/**
	 * Holds one stack trace per notifyAddMouseListener call. It also serves as the lock that
	 * guards IsAppSupportMouse. initTitle clears it when no application is active.
	 */
	static private ArrayList AddMouseListenerEventRecord = new ArrayList();
	
	// Set once any application registers a mouse listener
	static private boolean IsAppSupportMouse = false;
	
	/**
	 * Maps a disc ID to the string "true" or "false", so the certificate files are read and
	 * verified at most once per disc ID. Entries are never removed.
	 */
	private final static HashMap OnlineCertVerification = new HashMap();
	
	/**
	 * Command codes accepted by executeCommand. A code with no case falls to default and returns
	 * 0.
	 */
	protected static final int EXIT_ALL = 1;
	protected static final int EXIT_DISC = 2;
	protected static final int EXIT_TITLE = 3;
	protected static final int GET_ACTIVE_APP_COUNT = 4;
	protected static final int INIT_TITLE = 5;
	protected static final int TRACE = 6;
	protected static final int NOTIFY_DISC_CHANGE = 7;
	protected static final int SEND_BD_PLUS_STATUS_EVENT = 8;

	protected static final int NOTIFY_RESOLUTION_CHANGE = 9;
	protected static final int DO_RESUME = 10;
	protected static final int SEND_MSG_HELPER = 11;
	protected static final int SET_DEFAULT_FONTNAME = 12;
	protected static final int DO_SUSPEND = 13;
	protected static final int SET_CUR_NATIVE_CONTEXT = 14;
	protected static final int SET_PLAYBACKSTATUS = 15;
	protected static final int UPDATE_VFS = 16;
	protected static final int SET_HTTP_PROXY = 17;
	protected static final int SET_HTTPS_PROXY = 18;
	protected static final int SET_SOCKS_PROXY = 19;
	protected static final int NOTIFY_TITLE_CHANGE = 20;
	/**
	 * @param type
	 *            types of BDJ command to perform
	 * @param args
	 *            parameters packed in an object array
	 * @return execution result
	 */
	public static int executeCommand(int type, Object[] args) {
		// Only GET_ACTIVE_APP_COUNT and SEND_MSG_HELPER return a computed value; every other case
		// returns 0. Numbers are parsed from toString, so the String "3" and the Integer 3 both
		// give 3, while non-numeric text throws NumberFormatException.
		switch (type) {
		case GET_ACTIVE_APP_COUNT:
			return AppManager.getActiveAppCount();

		case EXIT_ALL:
			exitAll();
			break;

		case EXIT_TITLE:
			exitTitle();
			break;

		case EXIT_DISC:
			exitDisc();
			break;

		case INIT_TITLE:
			BDJTrace.info("Start init Title");
			// initTitle turns this into a boolean for the application manager: 1 gives true and
			// any other ID gives false.
			int titleID = Integer.parseInt(args[0].toString());
			initTitle(titleID);
			BDJTrace.info("End init Title");
			break;

		case SEND_MSG_HELPER:
			// Arguments are event type, event name, x and y. The result is -1 when
			// sendMessageHelper drops the event.
			return sendMessageHelper(args[0].toString(),
					args[1].toString(),
					Integer.parseInt(args[2].toString()),
					Integer.parseInt(args[3].toString()));

		case TRACE:
			BDJTrace.trace(args[0].toString());
			break;

		case NOTIFY_DISC_CHANGE:
			// The image cache is cleared only after DiscManager has been told about the new disc.
			DiscManager.notifyDiscChange(Integer.parseInt(args[0].toString()));
			clearImageCache();
			break;

		case SEND_BD_PLUS_STATUS_EVENT:
			AppManager.postEventToActiveApps(new BDPlusStatusEvent(Integer
					.parseInt(args[0].toString())));
			break;

		case NOTIFY_RESOLUTION_CHANGE:
			notifyResolutionChange(Integer.parseInt(args[0].toString()),
					Integer.parseInt(args[1].toString()), Integer
							.parseInt(args[2].toString()), Integer
							.parseInt(args[3].toString()));
			break;

		case DO_RESUME:
			BDJTrace.info("====== start do resume ======");
			AppManager.resumeApps();
			BDJTrace.info("====== end do resume ======");
			break;

		case SET_DEFAULT_FONTNAME:
			PortingHelper.getInstance().setDefaultTitleFontName(
					args[0].toString());
			break;

		case DO_SUSPEND:
			BDJTrace.info("====== start do suspend ======");
			AppManager.suspendApps();
			BDJTrace.info("====== end do suspend ======");
			break;

		case SET_CUR_NATIVE_CONTEXT:
			// Parsed as a long so that context IDs beyond the int range are kept intact.
			long ll = Long.parseLong(args[0].toString());
			BDJAppManager.setCurrentNativeContextID(ll);
			break;

		case SET_PLAYBACKSTATUS:
			// The first value is parsed as a long and then narrowed to int, so "5" gives 5, and
			// values outside the int range wrap around.
			PlayerManager.updatePlaybackStatus((int) Long.parseLong(args[0]
					.toString()), Long.parseLong(args[1].toString()), Long
					.parseLong(args[2].toString()));
			break;

		case UPDATE_VFS:
			updateVFSInTitleChange(Integer.parseInt(args[0].toString()));
			break;
			
		case SET_HTTP_PROXY:
			// Host and port are stored exactly as given, with no validation. These are standard
			// JDK networking properties, consulted by connections opened later.
			System.setProperty("http.proxyHost", args[0].toString());
			System.setProperty("http.proxyPort", args[1].toString());
			break;
			
		case SET_HTTPS_PROXY:
			System.setProperty("https.proxyHost", args[0].toString());
			System.setProperty("https.proxyPort", args[1].toString());						
			break;
			
		case SET_SOCKS_PROXY:
			System.setProperty("socksProxyHost", args[0].toString());
			System.setProperty("socksProxyPort", args[1].toString());	
			break;

		case NOTIFY_TITLE_CHANGE:
			// Image caches are dropped only when no application survives the title change;
			// unknown-host entries are cleared on every title change (on the player's runtime).
			if(0 == AppManager.getActiveAppCount()){
				clearImageCache();
				flushAllImageData();
			}
			// On other runtimes getMethod throws NoSuchMethodException. The catch below only logs
			// a warning, so the title change still completes.
			try {
				// Only the player's own runtime has InetAddress.clearUnknownHosts().
				InetAddress.class.getMethod("clearUnknownHosts", null).invoke(null, null);
			} catch (Exception ex) {
				BDJTrace.warning("InetAddress.clearUnknownHosts: " + ex);
			}
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Initialize BDJ components
	 */
	public static synchronized void initBDJ() {
		// The registry is initialised first, because later steps here, including the
		// isMonitorFreeMemory check, query it.
		RegistryHelper.initRegistry();
		BDJLoggingManager.initialLogging();
		// The managers are cached in static fields so that executeCommand and the private helpers
		// can reach them without repeated lookups.
		AppManager = BDJAppManager.getAppManager();
		PlayerManager = BDJPlayerMgr.getInstance();
		
		// Resolved once per initBDJ call. A failed lookup leaves its field null rather than
		// aborting initialisation.
		initialReflections();
		BDRootScene.checkInitRootScene();

		if (RegistryHelper.isMonitorFreeMemory()) {
			// This thread prints free memory every second in an endless loop. It swallows
			// InterruptedException, so an interrupt does not stop it, and each initBDJ call with
			// monitoring enabled starts another such thread.
			new Thread(new Runnable() {
				public void run() {
					while (true) {										
						CUtil.outputDebugString("Current Free Mem = "
								+ Runtime.getRuntime().freeMemory() + "\n");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
				}
			}, "MemMonitor").start();			
		}
	}

	/**
	 * Loads a native library
	 * @see java.lang.System#load(String)
	 */
	public static void initNativeLib(String libName){
		// System.load expects an absolute path to the library file.
		System.load(libName);		
	}	
	
	/**
	 * Once this has been called, IsAppSupportMouse is true and sendMessageHelper forwards mouse
	 * events. The stack trace is printed outside the lock, and only when key-event tracing is on.
	 */
	public static void notifyAddMouseListener(StackTraceElement[] stackTraceRecord) {

		synchronized (AddMouseListenerEventRecord) {
			IsAppSupportMouse = true;
			AddMouseListenerEventRecord.add(stackTraceRecord);
		}
		
		if (RegistryHelper.isTraceKeyEvent()) {
			BDJTrace.info("====== Start printing stack trace ======");
			for (int i = 0; i < stackTraceRecord.length; i++) {
				BDJTrace.info(stackTraceRecord[i].toString());
			}
			BDJTrace.info("====== End printing stack trace ======");
		}
	}

	/**
	 * Set the java root path
	 * @param javaRootPath String  java path
	 */
	public static void setJavaRootPath(String javaRootPath) {
		GlobalSettingsImp.setJavaRootPath(javaRootPath);
	}

	/**
	 * Check the online capability and cache the cert verification result
	 */
	private static void checkOnlineCapability() {
		// Each of the four primary paths falls back to its BACKUP copy when missing. If none of
		// the certificate, signature or CRL exists, the result is isTimeStampReserved. If all four
		// exist, the signature over the disc-root certificate is checked with the online
		// certificate's key, then the CRL is checked for the owner ID. Any other combination, or
		// any exception, gives false.
		String discID = BDJTitleInfoHelper.getCurrentDiscIdFromC();

		boolean IsOnlineCertValid;
		// The value is cached as a string, so it is rebuilt here: "true" gives true and "false"
		// gives false.
		if (OnlineCertVerification.containsKey(discID)) {
			Boolean value = new Boolean(OnlineCertVerification.get(discID)
					.toString());			
			IsOnlineCertValid = value.booleanValue();
		} else {
			File[] fileList = new File[] {
					new File("/VFS/CERTIFICATE/online.crt"),
					new File("/VFS/CERTIFICATE/online.sig"),
					new File("/VFS/CERTIFICATE/online.crl"),
					new File("/VFS/CERTIFICATE/app.discroot.crt") };

			if (fileList[0].exists() == false)
				fileList[0] = new File("/VFS/CERTIFICATE/BACKUP/online.crt");

			if (fileList[1].exists() == false)
				fileList[1] = new File("/VFS/CERTIFICATE/BACKUP/online.sig");

			if (fileList[2].exists() == false)
				fileList[2] = new File("/VFS/CERTIFICATE/BACKUP/online.crl");

			if (fileList[3].exists() == false)
				fileList[3] = new File("/VFS/CERTIFICATE/BACKUP/app.discroot.crt");

			// When all three online files are absent from both locations, the check falls back to
			// isTimeStampReserved instead of verifying files.
			if (fileList[0].exists() == false && fileList[1].exists() == false
					&& fileList[2].exists() == false) {
				IsOnlineCertValid = BDJMessageHelper.getInstance().isTimeStampReserved();
			} else {
				if (fileList[0].exists() && fileList[1].exists()
						&& fileList[2].exists() && fileList[3].exists()) {
					try {
						FileInputStream inStream = new FileInputStream(fileList[0]);
						// The buffer size comes from available(), and a single read call fills it
						// with the file contents.
						byte[] buffer = new byte[inStream.available()];
						inStream.read(buffer);
						inStream.close();
						OnlineCertificate onlineCert = new OnlineCertificate(buffer);

						inStream = new FileInputStream(fileList[1]);
						buffer = new byte[inStream.available()];
						inStream.read(buffer);
						inStream.close();
						OnlineSignature onlineSig = new OnlineSignature(buffer);

						inStream = new FileInputStream(fileList[3]);
						buffer = new byte[inStream.available()];
						inStream.read(buffer);
						inStream.close();

						// The signature covers the disc-root certificate bytes just read. The CRL
						// file is read only when this verification succeeds.
						if (onlineSig.verify(buffer, onlineCert.getOwnerPublicKey())) {
							inStream = new FileInputStream(fileList[2]);
							buffer = new byte[inStream.available()];
							inStream.read(buffer);
							inStream.close();
							OnlineCRL onlineCrl = new OnlineCRL(buffer);

							IsOnlineCertValid = onlineCrl.verify(onlineCert
									.getOwnerID());
						} else {
							IsOnlineCertValid = false;
						}
					} catch (Exception ex) {
						IsOnlineCertValid = false;
						ex.printStackTrace();
					}
				} else {
					IsOnlineCertValid = false;
				}
			}
			// Both outcomes are stored, so later titles on the same disc skip the file reads and
			// verification.
			OnlineCertVerification.put(discID, new Boolean(IsOnlineCertValid)
					.toString());
		}

		// The cached or computed result is published both as the YES/NO system property and as the
		// security manager's network flag.
		if (IsOnlineCertValid) {
			System.setProperty("aacs.bluray.online.capability", "YES");
			BDJSecurityManager.CertifiedNetwork = (true);
		} else {
			System.setProperty("aacs.bluray.online.capability", "NO");
			BDJSecurityManager.CertifiedNetwork = (false);
		}
	}

	/**
	 * The method is static, so it is invoked with a null target. The finally log runs after each
	 * invoke attempt, but not on the early return above.
	 */
	private static final void clearImageCache() {
		if (null == ClearImageCache) {
			BDJTrace.error("Method \"ClearImageCache\" is null");
			return;
		}

		try {
			ClearImageCache.invoke(null, null);
		} catch (Exception ex) {
			BDJTrace.error(ex.getMessage());
			ex.printStackTrace();
		} finally {
			BDJTrace.info("Finish clear image cache");
		}
	}

	private static void exitAll() {
		if (RegistryHelper.isMonitorFreeMemory()) {
			CUtil.outputDebugString("[Start - exitAll] - Current Free Mem = "
					+ Runtime.getRuntime().freeMemory() + "\n");
		}

		AppManager.exitAll();

		if (RegistryHelper.isMonitorFreeMemory()) {
			CUtil.outputDebugString("[End - exitAll] - Current Free Mem = "
					+ Runtime.getRuntime().freeMemory() + "\n");
		}

		BDJTrace.info("end exitAll(), clear Image Cache");
	}

	private static void exitDisc() {
		BDJTrace.info("exitDisc()");
		// Video is deactivated before the disc's applications exit, and only when a disc-unbound
		// application exists.
		if (true == AppManager.hasDiscUnboundApp()) {
			BDJMediaControlHelper.getInstance().activateVideo(false, false);
		}
		AppManager.exitDisc();
		BDJTrace.info("end exitDisc()");
	}

	private static void exitTitle() {
		if (RegistryHelper.isMonitorFreeMemory()) {
			CUtil.outputDebugString("[Start - exitTitle] - Current Free Mem = "
					+ Runtime.getRuntime().freeMemory() + "\n");
		}

		AppManager.exitTitle();

		if (RegistryHelper.isMonitorFreeMemory()) {
			CUtil.outputDebugString("[End - exitTitle] - Current Free Mem = "
					+ Runtime.getRuntime().freeMemory() + "\n");
		}

		BDJTrace.info("end exitTitle(), clear Image Cache");
	}

	private static final void flushAllImageData() {
		// The active-application count is checked again here, so PSD data is never flushed while
		// applications are running, whichever caller reaches this method.
		if(0 == AppManager.getActiveAppCount()){
			if (null == flushAllPSD) {
				BDJTrace.error("Method \"flushAllPSD\" is null");
				return;
			}
			
			try {
				flushAllPSD.invoke(null, null);
			} catch (Exception ex) {
				BDJTrace.error(ex.getMessage());
				ex.printStackTrace();
			} finally {
				BDJTrace.info("Finish flush image psd");
			}
		}
	}

	/**
	 * Look up the image cache and PSD flush methods by reflection
	 *
	 */
	private static final void initialReflections() {
		try {
			// getMethod finds only public methods, while getDeclaredMethod below also finds a
			// non-public method declared in that class. setAccessible is needed for the latter.
			ClearImageCache = Class.forName("sun.awt.SunToolkit").getMethod(
					"ClearImageCache", null);
			ClearImageCache.setAccessible(true);
		} catch (Exception ex) {
			BDJTrace.error(ex.getMessage());
			ex.printStackTrace();
		}

		try {
			flushAllPSD = Class.forName("java.awt.QtGraphicsConfiguration")
					.getDeclaredMethod("flushAllPSD", null);
			flushAllPSD.setAccessible(true);
		} catch (Exception ex2) {
			BDJTrace.error(ex2.getMessage());
			ex2.printStackTrace();
		}
	}

	/**
	 * The online capability is checked first, so the system property and the network flag are set
	 * before the application manager starts the title's applications. Mouse state is reset only
	 * when no application survives, so running applications keep their registrations.
	 */
	private static void initTitle(int titleID) {		
		checkOnlineCapability();		
		if(0 == BDJAppManager.getAppManager().getActiveAppCount()){
			synchronized(AddMouseListenerEventRecord){
				AddMouseListenerEventRecord.clear();
				IsAppSupportMouse = false;
			}
		}
		if (RegistryHelper.isMonitorFreeMemory()) {
			CUtil.outputDebugString("[Start - initTitle] - Current Free Mem = "
					+ Runtime.getRuntime().freeMemory() + "\n");
		}

		AppManager.initTitle((1 == titleID) ? true : false);

		if (RegistryHelper.isMonitorFreeMemory()) {
			CUtil.outputDebugString("[End - initTitle] - Current Free Mem = "
					+ Runtime.getRuntime().freeMemory() + "\n");
		}		
	}

	private static void notifyResolutionChange(int pWidth, int pHeight,
			int posX, int posY) {
		// A zero width or height, a missing root scene or a failed graphics-plane size check each
		// return without changing the configuration.
		if (pWidth == 0 || pHeight == 0) {
			return;
		}

		BDRootScene rootScene = BDRootScene.getRootScene();
		if (rootScene == null) {
			return;
		}

		if (BDRootScene.checkGraphicsPlaneSize(true) == false) {
			return;
		}

		try {			
			HDeviceConfigurationHelper.setAllHDeviceConfiguration(HScreen.getDefaultHScreen(),
						pWidth, pHeight, posX, posY);
		} catch (java.lang.SecurityException secEx) {
			secEx.printStackTrace();
		} catch (HPermissionDeniedException permEx) {
			permEx.printStackTrace();
		} catch (HConfigurationException confEx) {
			confEx.printStackTrace();
		} finally {
			// The root scene is fetched again and repainted even when the configuration change
			// threw one of the caught exceptions.
			BDRootScene.getRootScene().repaint();
		}
	}

	/**
	 * Send the event passed by JNI(Native) to UI engine
	 * 
	 * @param strType
	 *            event type
	 * @param strName
	 *            event name
	 * @param posX
	 *            mouse posX
	 * @param posY
	 *            mouse posY
	 * @return result of the event manager, or -1 if the event is ignored
	 * @see com.cl.bdj.event.EventManager#sendMessageHelper(String,String,int,int)
	 */
	private static int sendMessageHelper(String strType, String strName,
			int posX, int posY) {
		
		// Any type containing "MOUSE" is dropped with -1 until some application registers a mouse
		// listener; for example, "MOUSE MOVE" with no listener returns -1. Tracing is turned off
		// for "MOUSE MOVE", so move events produce no trace lines. Events that arrive while the
		// applications are suspended also return -1.
		boolean traceKeyEvent = RegistryHelper.isTraceKeyEvent();
		if(false == IsAppSupportMouse && -1 != strType.indexOf("MOUSE")){
			if(traceKeyEvent){
				CUtil.outputDebugString("Title# "	+ BDJTitleInfoHelper.getCurrentTitleNumberFromC() 
							+ ", Application support MouseEvent = " + IsAppSupportMouse);
			}
			return -1;
		}
		
		if(strType.equals("MOUSE MOVE")){
			traceKeyEvent = false;
		}
		if (traceKeyEvent) {
			CUtil.outputDebugString("start send event, " + strType + "," + strName + ","
							+ posX + "," + posY);
		}
        if(BDJAppManager.getAppManager().isAppsSuspended()){
            if(traceKeyEvent){
                    CUtil.outputDebugString("the apps are suspended, ignore this event");
            }
            return -1;
        }
		int retValue = EventManager.getInstance().sendMessageHelper(strType, strName,
				posX, posY);

		if (traceKeyEvent) {
			CUtil.outputDebugString("end send event");
		}

		return retValue;
	}

	/**
	 * The state is stored in the VFS helper before the event is posted, so the helper already
	 * holds the new state when the event is handled.
	 */
	private static void updateVFSInTitleChange(int state) {
		BDJVFSHelper.getInstance().setVFSState(state);
		AppManager.postEventToActiveApps(new VFSStatusChangedEvent(state));
	}

	/**
	 * Disable constructor of this class. All methods of this class are provided
	 * as static methods.
	 */
	private BDJCFacade() {
	}

	/**
	 * Posted to the active applications on UPDATE_VFS. Handling it notifies the current xlet
	 * context, unless that context is null or disposed, in which case an error is logged.
	 */
	private static final class VFSStatusChangedEvent implements BDJUserEventObject {

		private final int m_VFSState;

		public VFSStatusChangedEvent(int state) {
			super();
			m_VFSState = state;
		}

		public void callEvent() {
			MainXletContext context = MainXletContext.getCurrentContext();

			if (null != context && false == context.isDisposed()) {
				context.notifyVFSStatusChanged();
			} else {
				BDJTrace.error("context is null or has been disposed!");
			}
		}

		public void release() {
		}

		/**
		 * The state appears in the string only when debug logging is enabled; otherwise the result
		 * is the empty string.
		 */
		public String toString() {
			if (RegistryHelper.isDebugLogEnabled()) {
				return "VFSStatusChangedEvent:State(" + m_VFSState + ")";
			} else {
				return "";
			}
		}
	}
	
	/**
	 * Posted to the active applications on SEND_BD_PLUS_STATUS_EVENT. Handling it passes the
	 * integer to each StatusListener registered in the current xlet context.
	 */
	private static final class BDPlusStatusEvent implements BDJUserEventObject {

		private final int m_data;
		
		public BDPlusStatusEvent(int data) {
			super();
			m_data = data;
		}

		public void callEvent() {
			// The listener list is locked while it is iterated, so code that also synchronizes on
			// it waits until delivery finishes.
			synchronized (MainXletContext.getCurrentContext().m_BDPlusStatusListener) {
				ArrayList listeners = MainXletContext.getCurrentContext().m_BDPlusStatusListener;
				for (int i = 0; i < listeners.size(); i++) {
					((StatusListener) listeners.get(i)).receive(m_data);
				}

			}
		}

		public void release() {
		}
	}
}
