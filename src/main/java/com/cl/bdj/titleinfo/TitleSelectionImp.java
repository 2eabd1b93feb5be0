package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJSystemEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJListenerContainer;
import com.cl.bdj.util.BDJTrace;

import java.util.EventListener;

import javax.media.ClockStartedError;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.NormalContentEvent;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.SelectionFailedEvent;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

/**
 * Title-selection state lives in BDJAppManager, not in this object, so every instance sees the
 * same state.
 */
public class TitleSelectionImp implements TitleContext {

	public static final int ERROR = -1;

	public final static int NOT_PRESENTING = 1;

	public final static int PRESENTATION_PENDING = 2;

	public final static int PRESENTING = 3;

	public final static int DESTROYED = 4;

	/**
	 * Read once at class load.
	 */
	private static final boolean DEBUG = RegistryHelper.isDebugLogEnabled();

	private BDJServiceContextListeners m_stateListeners = new BDJServiceContextListeners();

	/**
	 * Select the media presentation associated with a title.
	 * 
	 * @param startTitle
	 *            The title to select
	 * @param flushPlane
	 *            true if the plane should be flushed before the call returns
	 *            false otherwise
	 */

	public void start(Title startTitle, boolean flushPlane)
			throws SecurityException {

		// Security checking.
		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		// The permission is checked before the destroyed state. getLocator also resolves an
		// UNDEFINE title number inside the TitleImp, so getServiceNumber below returns the real
		// number.
		securityManager.checkPermission(new SelectPermission(startTitle
				.getLocator(), "own"));

		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		// Only TitleImp is accepted; another Title implementation causes ClassCastException.
		final TitleImp titleImpl = (TitleImp) startTitle;
		selectHelper(titleImpl.getServiceNumber(), flushPlane, titleImpl
				.getDefaultPlayListID());
		return;
	}

	/**
	 * Destroys the ServiceContext object. State change events should no longer
	 * be generated. Javadoc description of {@code javax.tv.service.selection.
	 * ServiceContext#destroy}.
	 */

	public void destroy() throws SecurityException {

		// Security checking which made use of
		// javax.tv.service.selection.ServiceContext.
		BDJSecurityManager sm = BDJSecurityManager.getInstance();
		sm
				.checkPermission(new ServiceContextPermission("stop", "own"));

		int nContState = BDJAppManager.getAppManager().getTitleSelectState();
		// stopHelper must run before the state becomes DESTROYED, because it throws once it is. A
		// second destroy skips the stop and sets DESTROYED again.
		if (PRESENTING == nContState || PRESENTATION_PENDING == nContState) {
			stopHelper();
		}

		BDJAppManager.getAppManager().setTitleSelectState(DESTROYED);
		return;
	}

	/**
	 * Removes a listener for ServiceContextEvents.
	 * 
	 * @param listener
	 *            The listener to remove
	 */
	public synchronized void removeListener(ServiceContextListener listener) {
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		m_stateListeners.remove(listener);
		return;
	}

	/**
	 * Adds a listener for ServiceContextEvents.
	 * 
	 * @param listener
	 *            The listener to add
	 */

	public synchronized void addListener(ServiceContextListener listener) {
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		m_stateListeners.put(listener);
		return;
	}

	/**
	 * @return the service which is currently selected through this context
	 */

	public Service getService() {
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		// A new TitleImp each call; it equals earlier ones for the same title number.
		return new TitleImp(BDJTitleInfoHelper.getCurrentTitleNumberFromC());
	}

	/**
	 * @return a handler for each active player, or a single handler for an
	 *         empty PlayList player when no player is active.
	 */

	public ServiceContentHandler[] getServiceContentHandlers()
			throws SecurityException {
		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		securityManager.checkPermission(new ServiceContextPermission(
				"getServiceContentHandlers", "own"));

		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		BDJJMFPlayerImpl[] players = BDJPlayerMgr.getInstance()
				.getAllActivePlayer();
		ServiceContentHandler[] ret;
		// Never returns an empty array; without an active player, one handler wraps a fresh
		// BDJPlayListPlayer.
		if ((0 != players.length)) {
			ret = new ServiceContentHandler[players.length];
			for (int i = 0; i < players.length; ++i) {
				ret[i] = new ServiceMediaHandlerImp(players[i]);
			}
		} else {
			// create an empty playlist player.
			ret = new ServiceContentHandler[1];
			BDJPlayListPlayer dummyPlayer = new BDJPlayListPlayer();
			ret[0] = new ServiceMediaHandlerImp(dummyPlayer);
		}
		return ret;
	}

	/**
	 * Selects the media associated with a service.
	 * 
	 * @param service
	 *            The service to retrieve the media for
	 */

	public void select(Service service) throws SecurityException {
		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		securityManager.checkPermission(new SelectPermission(service
				.getLocator(), "own"));
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}

		if (DESTROYED != BDJAppManager.getAppManager().getTitleSelectState()) {

			TitleImp titleImpl = (TitleImp) service;
			int currTitle = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
			int newTitle = titleImpl.getServiceNumber();
			int newPlaylist = titleImpl.getDefaultPlayListID();

			// flush planes
			if (currTitle == newTitle) {
				// select flush.
				BDJVFSHelper.getInstance().requestVFSUpdating(null,null,false);
				selectHelper(newTitle, false, newPlaylist);
			} else {
				selectHelper(newTitle, true, newPlaylist);
			}
		}
		return;
	}

	/**
	 * Perform the call of sentSelectTitle.
	 * 
	 * @param nTargetTitle
	 *            The number of title to select
	 * @param bFlushPlane
	 *            true if planes should be flushed, false otherwise
	 * @param playListId
	 *            The PlayList to autoplay next
	 */

	private int selectHelper(int nTargetTitle, boolean bFlushPlane, int playListId) {
		// 65534 is the resume title
		if (nTargetTitle == 65534
				&& !BDJTitleInfoHelper.isResumeStateAvailable()) {
			// Fails before taking the lock or touching the state.
			BDJTrace
					.error("resume title failed, the resume state is not available (it\'s available only after call title)");
			// send SelectionFailedEvent with cause 1
			SelectionFailedEvent ev = new SelectionFailedEvent(this, 1);
			sendServiceContextEvent(ev);
			return 0;
		}

		// Check and state change happen under the lock, so of two concurrent calls only one sees
		// PRESENTING or NOT_PRESENTING; the other gets a SelectionFailedEvent.
		synchronized (this) {
			if (DESTROYED == BDJAppManager.getAppManager()
					.getTitleSelectState()) {
				throw new IllegalStateException(
						"the ServiceContext has already destroyed");
			}
			int nState = BDJAppManager.getAppManager().getTitleSelectState();
			if (PRESENTING == nState || NOT_PRESENTING == nState) {
				BDJAppManager.getAppManager().setTitleSelectState(
						PRESENTATION_PENDING);
				BDJSelectTitleEvent evt = new BDJSelectTitleEvent(
						nTargetTitle, bFlushPlane, this, playListId);
				// The monitor stays held while waiting, so addListener, removeListener, stopHelper
				// and other selections block until the event starts, and when waiting for exit,
				// until the title has exited.
				BDJEventQueue.postSystemEvent(evt).waitForEventStart();
				if (bFlushPlane == true
						|| !BDJTitleInfoHelper.isBDJTitle(nTargetTitle)) {
					// wait until the current title has exited when
					// restarting or when the target is not a BD-J title.
					BDJAppManager.getAppManager().waitForExitEvent();
				}
				// Returns 1 when a selection was posted, 0 when a failure event was sent.
				return 1;
			}
		}

		if (DEBUG) {
			BDJTrace.trace("select title( " + nTargetTitle
					+ " ), it's not in presenting state, state: "
					+ BDJAppManager.getAppManager()
							.getTitleSelectState());
		}
		// Reached only in the PRESENTATION_PENDING state.
		SelectionFailedEvent ev = new SelectionFailedEvent(this, 1);
		sendServiceContextEvent(ev);
		return 0;

	}

	/**
	 * Class for processing stop condition
	 * 
	 */
	private static class BDJTitleContextStopEvent implements
			BDJSystemEventObject {

		TitleSelectionImp m_oTitleContext = null;

		public BDJTitleContextStopEvent(TitleSelectionImp titleContext) {
			m_oTitleContext = titleContext;
		}

		public void callEvent() {
			// The terminated event is sent only if the native stop does not return ERROR.
			int nRet = BDJTitleInfoHelper.stopTitleOfPDVD();
			if (nRet != ERROR) {

				PresentationTerminatedEvent oEvent = new PresentationTerminatedEvent(
						m_oTitleContext, 5);
				m_oTitleContext.sendServiceContextEvent(oEvent);
			}

		}

		/**
		 * After release, callEvent must not run, as it uses the context.
		 */
		public void release() {
			m_oTitleContext = null;
		}

	}

	/**
	 * Class for processing select condition
	 * 
	 */
	private class BDJSelectTitleEvent implements BDJSystemEventObject {
		int m_titleNumber;

		int m_playlistID;

		TitleSelectionImp m_oTitleContext = null;

		boolean m_bRestartFlag;

		public BDJSelectTitleEvent(int nTitleNumber, boolean bRestartFlag, TitleSelectionImp tc,
				int playListId) {
			m_titleNumber = nTitleNumber;
			m_bRestartFlag = bRestartFlag;
			m_oTitleContext = tc;
			m_playlistID = playListId;
		}

		public void callEvent() {

			// Read when the event runs, not when it was posted.
			int oldState = BDJAppManager.getAppManager()
					.getTitleSelectState();
			if (DEBUG) {
				BDJTrace.info("[Begin] select title: " + m_titleNumber);

			}
			// Set before sentSelectTitle so the autoplay id is already in place when the selection
			// is made.
			BDJAppManager.getAppManager().setNextAutoplayPlaylist(m_playlistID);
			int nRet = BDJTitleInfoHelper.sentSelectTitle(m_titleNumber,
					m_bRestartFlag);
			if (DEBUG) {
				BDJTrace.info("[End] select title: " + m_titleNumber);
			}

			if (nRet == ERROR) {
				// On failure the state returns to PRESENTING so later selections are accepted
				// again.
				BDJAppManager.getAppManager().setTitleSelectState(
						PRESENTING);
				if (oldState == NOT_PRESENTING) {
					PresentationTerminatedEvent oEvent = new PresentationTerminatedEvent(
							m_oTitleContext, 4);
					m_oTitleContext.sendServiceContextEvent(oEvent);
				} else {
					SelectionFailedEvent oEvent = new SelectionFailedEvent(
							m_oTitleContext, 2);
					m_oTitleContext.sendServiceContextEvent(oEvent);
				}
			} else {
				NormalContentEvent oEvent = new NormalContentEvent(
						m_oTitleContext);
				m_oTitleContext.sendServiceContextEvent(oEvent);
			}

		}

		public void release() {
			m_oTitleContext = null;
		}
	}

	private static class BDJServiceContextListeners extends
			BDJListenerContainer {
		@Override
		public void iterate(EventListener oL, Object oO) {
			// Only ServiceContextListener objects are put and only ServiceContextEvent objects are
			// processed, so both casts hold.
			ServiceContextEvent oE = (ServiceContextEvent) oO;
			((ServiceContextListener) oL).receiveServiceContextEvent(oE);
		}
	}

	/**
	 * Delivers to every registered listener, from event callbacks as well as from the calling
	 * thread.
	 */
	void sendServiceContextEvent(ServiceContextEvent oE) {
		m_stateListeners.process(oE);
	}

	/**
	 * Called with locators that specify SI elements that are to be played.
	 * A single locator either names a PlayList item, which is selected on the
	 * active PlayList player, or a title, which is selected. Several locators
	 * must all name the same PlayList and PlayItem; their component tags are
	 * combined into one locator, which is then selected.
	 * 
	 * @param locators
	 *            Array of Locators of the SI elements to play back
	 * @exception InvalidLocatorException
	 *                If
	 *                <ul>
	 *                <li>locators values are not supported or otherwise invalid
	 *                </li>
	 *                <li>PlayList, PlayItem, or component of the locator is not
	 *                applicable</li>
	 *                <li>a component tag is given more than once</li>
	 *                </ul>
	 * @exception InvalidServiceComponentException
	 *                If the locators do not name the same PlayList and
	 *                PlayItem, or the combined components cannot be selected
	 */

	public void select(Locator[] locators) throws InvalidLocatorException,
			InvalidServiceComponentException, SecurityException {

		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		// Every locator is checked before the destroyed state or any argument check.
		for (int i = 0; i < locators.length; i++) {
			securityManager.checkPermission(new SelectPermission(locators[i],
					"own"));
		}
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		if (null == locators) {
			NullPointerException oExcept = new NullPointerException();
			throw oExcept;
		}

		// Every element must be a BDLocator, whatever the array's own type.
		BDLocator[] BDLocators = new BDLocator[locators.length];
		for (int i = 0; i < locators.length; i++) {
			if ((locators[i] instanceof BDLocator) == false) {
				throw new InvalidLocatorException(locators[i]);
			}
			BDLocators[i] = (BDLocator) locators[i];
		}

		// BD-J Apps may associate a video stream and one or two audio streams.
		if (1 == BDLocators.length) {
			if (true == BDLocators[0].isPlayListItem()) {

				int nPlayListID = BDLocators[0].getPlayListId();
				int nPlayItemID = BDLocators[0].getPlayItemId();
				String[] strComponentTags = BDLocators[0].getComponentTags();

				if (-1 == nPlayListID) {
					throw new InvalidLocatorException(BDLocators[0]);
				}
				// Com Tags exists and the PlayItemID not set.
				if ((null != strComponentTags) && (-1 == nPlayItemID)) {
					throw new InvalidLocatorException(BDLocators[0]);
				}

				try {
					// With no active PlayList player or no PlayListChangeControl, this returns
					// without error.
					selectSIElement(BDLocators[0]);
				} catch (InvalidPlayListException e) {
					// All failures are reported as InvalidLocatorException naming the given
					// locator.
					throw new InvalidLocatorException(BDLocators[0]);
				} catch (ClockStartedError e) {
					throw new InvalidLocatorException(BDLocators[0]);
				} catch (InvalidLocatorException e) {
					throw new InvalidLocatorException(BDLocators[0]);
				}

			} else {
				int nTitleNumber = BDLocators[0].getTitleNumber();
				int nPlyLstID = BDLocators[0].getPlayListId();
				if (-1 == nTitleNumber) {
					throw new InvalidLocatorException(BDLocators[0]);
				}

				// The locator's PlayList id, possibly -1, is passed on as the autoplay PlayList.
				selectHelper(nTitleNumber, false, nPlyLstID);
			}

		} else {
			// Every locator must share the first one's PlayList and PlayItem ids.
			int nCurrPLID = BDLocators[0].getPlayListId();
			int nCurrPIID = BDLocators[0].getPlayItemId();

			for (int j = 1; j < BDLocators.length; j++) {
				int nTempPLID = BDLocators[j].getPlayListId();
				int nTempPIID = BDLocators[j].getPlayItemId();
				if ((nCurrPLID != nTempPLID) || (nCurrPIID != nTempPIID)) {
					throw new InvalidServiceComponentException(
							BDLocators[j]);
				}
			}

			// -1 marks an unset slot. A tag whose value is -1 leaves the slot unset, so a second
			// tag with that prefix is then accepted.
			int nAudio1 = -1;
			int nAudio2 = -1;
			int nVideo1 = -1;
			int nVideo2 = -1;
			int nPG = -1;
			// Get the ES number of all components which user want to be
			// presented.
			for (int i = 0; i < BDLocators.length; i++) {

				String[] pszTag = BDLocators[i].getComponentTags();
				if (null != pszTag) {
					// Each prefix may appear once across all locators; a repeat throws
					// InvalidLocatorException. Unknown prefixes are ignored, and a non-numeric
					// value throws NumberFormatException.
					for (int j = 0; j < pszTag.length; j++) {
						if (pszTag[j].startsWith("A1:")) {
							if (-1 == nAudio1) {
								nAudio1 = Integer.parseInt(pszTag[j]
										.substring(3));
							} else {
								throw new InvalidLocatorException(
										BDLocators[i]);
							}
						} else if (pszTag[j].startsWith("A2:")) {
							if (-1 == nAudio2) {
								nAudio2 = Integer.parseInt(pszTag[j]
										.substring(3));
							} else {
								throw new InvalidLocatorException(
										BDLocators[i]);
							}
						} else if (pszTag[j].startsWith("V1:")) {
							if (-1 == nVideo1) {
								nVideo1 = Integer.parseInt(pszTag[j]
										.substring(3));
							} else {
								throw new InvalidLocatorException(
										BDLocators[i]);
							}
						} else if (pszTag[j].startsWith("V2:")) {
							if (-1 == nVideo2) {
								nVideo2 = Integer.parseInt(pszTag[j]
										.substring(3));
							} else {
								throw new InvalidLocatorException(
										BDLocators[i]);
							}
						} else if (pszTag[j].startsWith("P:")) {
							if (-1 == nPG) {
								// Parsed as long and narrowed to int, so 4294967297 becomes 1.
								nPG = (int) Long
										.parseLong(pszTag[j].substring(2));
							} else {
								throw new InvalidLocatorException(
										BDLocators[i]);
							}
						}
					}
				}
			}
			// Construct a locator which has combined all ES.
			String szTag = "";
			// Tags are joined in fixed order A1, A2, V1, V2, P by '&', e.g. "A2:1" and "A1:2" give
			// "A1:2&A2:1".
			if (-1 != nAudio1) {
				szTag = szTag + "A1:" + nAudio1;
			}
			if (-1 != nAudio2) {
				szTag = szTag + (szTag.length() > 0 ? "&" : "") + "A2:" + nAudio2;
			}
			if (-1 != nVideo1) {
				szTag = szTag + (szTag.length() > 0 ? "&" : "") + "V1:" + nVideo1;
			}
			if (-1 != nVideo2) {
				szTag = szTag + (szTag.length() > 0 ? "&" : "") + "V2:" + nVideo2;
			}
			if (-1 != nPG) {
				szTag = szTag + (szTag.length() > 0 ? "&" : "") + "P:" + nPG;
			}
			String[] strTags = new String[1];
			strTags[0] = szTag;
			BDLocator newLocator = null;
			try {
				newLocator = new BDLocator(null, -1, nCurrPLID, nCurrPIID,
						-1, strTags);
				// SelectComponent with the constructed locator.
				selectSIElement(newLocator);
			} catch (org.davic.net.InvalidLocatorException e) {

				// If the constructor itself threw, newLocator is still null here.
				throw new InvalidServiceComponentException(newLocator);
			} catch (InvalidPlayListException e) {

				throw new InvalidServiceComponentException(newLocator);
			} catch (ClockStartedError e) {

				throw new InvalidServiceComponentException(newLocator);
			} catch (InvalidLocatorException e) {

				throw new InvalidServiceComponentException(newLocator);
			}

		}

		return;
	}

	/**
	 * First, the method checks the permission and whether the ServiceContext
	 * is destroyed. If the ServiceContext is in NOT_PRESENTING or
	 * PRESENTATION_PENDING state, the call is ignored; otherwise the state is
	 * changed to NOT_PRESENTING and the title is stopped.
	 */

	public void stop() throws SecurityException {

		BDJSecurityManager securityManager = BDJSecurityManager.getInstance();
		securityManager.checkPermission(new ServiceContextPermission(
				"stop", "own"));
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		// stop is ignored while a selection is pending; destroy still stops in that state.
		int nState = BDJAppManager.getAppManager().getTitleSelectState();
		if ((NOT_PRESENTING == nState)
				|| (PRESENTATION_PENDING == nState)) {
			if (DEBUG) {
				BDJTrace.trace("stop ingored, the current state is: "
						+ BDJAppManager.getAppManager()
								.getTitleSelectState());
			}

		} else {
			stopHelper();
		}
		return;
	}

	private synchronized void stopHelper() {
		if (DESTROYED == BDJAppManager.getAppManager().getTitleSelectState()) {
			throw new IllegalStateException(
					"the ServiceContext has already destroyed");
		}
		// The state is set before the stop event is posted, and the call does not wait for the
		// event, unlike selectHelper.
		BDJAppManager.getAppManager().setTitleSelectState(NOT_PRESENTING);
		BDJEventQueue.postSystemEvent(new BDJTitleContextStopEvent(this));
		return;
	}

	// Select the SI element associated with locator for playback.
	private void selectSIElement(Locator locatorRequested)
			throws InvalidPlayListException, ClockStartedError,
			InvalidLocatorException {

		// check whether the PlayList player is working.
		BDJJMFPlayerImpl[] players = BDJPlayerMgr.getInstance()
				.getActivePlayer(BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST);

		// No active PlayList player: the request is dropped without an exception.
		if (players.length == 0) {
			return;
		}
		PlayListChangeControl plcc;

		// Assumes the first active player is a BDJPlayListPlayer.
		plcc = ((PlayListChangeControl) ((BDJPlayListPlayer) players[0])
				.getControl("org.bluray.media.PlayListChangeControl"));

		if (plcc == null) {
			return;
		}

		plcc.selectPlayList((BDLocator) locatorRequested);

	}

}
