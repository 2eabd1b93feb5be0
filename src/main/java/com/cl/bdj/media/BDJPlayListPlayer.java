/*
 * Plays one PlayList on top of the generic JMF player base. A locator is normalized by
 * setBDLocator, reached from hookSetDataSource or selectPlayList, and the hook methods then pass
 * prefetch, start, stop, rate and stop-time requests to the media helper. Native playback
 * notifications arrive through hookUpdatePlaybackStatus, which filters some of them by PlayList id
 * or player state and turns them into application events through the event manager. Item and mark
 * notifications record the position in m_LocatorRecord, which getCurrentLocator combines with
 * stream numbers read from PSRs to rebuild the live locator.
 */
package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJDVBMediaSelectControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJPlaylistAWTVideoSizeControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.IOException;

import javax.media.ClockStartedError;
import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.media.InvalidPlayListException;
import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * this implements the some general functions for PlayListPlayer performance
 * 
 */
public class BDJPlayListPlayer extends BDJJMFPlayerImpl {
	/**
	 * masked user options associated to current playing
	 */
	private boolean[] m_abyMaskedUOTable = null;

	/**
	 * the BDLocator instance that myself belongs to
	 */
	private BDLocator m_bdLocator = null;

	/**
	 * flag of playAt() has been invoked or not
	 */
	private boolean m_bPlayAtBeginning = false;

	/**
	 * the BDLocator describing the current playback position and streams
	 */
	private BDLocator m_CurrentLocator = null;

	/**
	 * Set by the PLAYPLAYLIST event; until then checkUOMaskTable returns without comparing, so no
	 * mask-table change is posted before the first snapshot exists.
	 */
	private boolean m_InitMaskedUOTable = false;

	/**
	 * this variable stores the instance of BDJPlaybackControl associated to the
	 * instance of BDJMediaPlayer
	 */
	private BDJPlaybackControl m_playbackControl = null;

	/**
	 * the previous mark id
	 */
	private int m_PreviousMarkID = -1;

	/**
	 * Fetched once in the constructor, like the playback control, so every event posted later
	 * refers to the same control instance.
	 */
	private BDJUOMaskTableControl m_uoMaskControl = null;
	/**
	 * Position suffix such as ".ITEM:3" or ".MARK:2" taken from the last item or mark
	 * notification; while it is empty, getCurrentLocator builds a locator with no position part.
	 */
	private String m_LocatorRecord = "";

	/**
	 * constructor of BDJPlayListPlayer
	 */
	public BDJPlayListPlayer() {
		super(BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST);
		// Controls are looked up by interface name and kept, so the discontinuity flags and mask
		// table used in later events belong to these instances.
		m_playbackControl = (BDJPlaybackControl) m_ControlFactory
				.getControl("org.bluray.media.PlaybackControl");
		m_uoMaskControl = (BDJUOMaskTableControl) m_ControlFactory
				.getControl("org.bluray.media.UOMaskTableControl");
	}

	public BDLocator getCurrentLocator() {
		if (getState() != STARTED) {
			return m_bdLocator;
		}

		try {
			int playlistID = m_bdLocator.getPlayListId();

			// Primary video is reported as stream 1 and is not read from a register.
			int primaryVideoStreamNumber = 0x01;
			int primaryAudioStreamNumber = RegisterAccessHelper
					.getPSR(1);

			// PSR 14 carries both secondary streams: bits 8-15 give the video number and bits 0-7
			// the audio number.
			int secondaryVideoStreamNumber = (RegisterAccessHelper
					.getPSR(14) & 0xFF00) >> 8;
			int secondaryAudioStreamNumber = (RegisterAccessHelper
					.getPSR(14) & 0xFF);

			// Only the low 12 bits of PSR 2 are used as the PG/text stream number.
			int pgTextStreamNumber = RegisterAccessHelper
					.getPSR(2) & 0x0FFF;

			String PrimaryVid = "V1";
			String PrimaryAud = "A1";
			String SecondaryVid = "V2";
			String SecondaryAud = "A2";
			String PG = "P";

			StringBuffer sbLocator = new StringBuffer("bd");
			sbLocator.append("://")
					.append("PLAYLIST").append(":")
					.append(StringUtil.toZeroPadString(playlistID, 5))
					.append(m_LocatorRecord).append(".")
					.append(PrimaryVid).append(":")
					.append(StringUtil.toZeroPadString(primaryVideoStreamNumber, 3))
					.append("&").append(PrimaryAud)
					.append(":")
					.append(StringUtil.toZeroPadString(primaryAudioStreamNumber, 3))
					.append("&").append(SecondaryVid)
					.append(":")
					.append(StringUtil.toZeroPadString(secondaryVideoStreamNumber, 3))
					.append("&").append(SecondaryAud)
					.append(":")
					.append(StringUtil.toZeroPadString(secondaryAudioStreamNumber, 3))
					.append("&").append(PG)
					.append(":")
					.append(StringUtil.toZeroPadString(pgTextStreamNumber, 3));
			m_CurrentLocator = new BDLocator(sbLocator.toString());
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
			// If the built string is rejected, the stored locator is returned instead.
			m_CurrentLocator = m_bdLocator;
		}
		return m_CurrentLocator;
	}

	/**
	 * method to select a PlayList to play
	 * 
	 * @throws InvalidPlayListException
	 */
	public void selectPlayList(BDLocator loc) throws ClockStartedError,
			javax.tv.locator.InvalidLocatorException, InvalidPlayListException {
		// Blocks while a stop is pending, so the new locator is not installed while the previous
		// playback is still stopping.
		while (true == isWaitForStop())
			waitForPlaybackStop();

		if (getState() == STARTED) {
			// A started player may switch PlayLists only when getStillMode(-1, -1) returns 2 and
			// media time is still zero; any other case throws the JMF ClockStartedError.
			if (2 != m_MediaHelper.getStillMode(-1, -1) || 0 != getMediaNanoseconds())
				throw new ClockStartedError();
		}

		try {
			setBDLocator(loc);
			// Resetting the last mark id lets the first mark of the new PlayList be posted even
			// when it has the same number as the last mark of the previous one.
			m_PreviousMarkID = -1;
			notifyBDLocatorChanged();
		} catch (IncompatibleSourceException e) {
			// A locator that names no PlayList becomes InvalidLocatorException; a PlayList that
			// fails checkPlayList, wrapped as IOException in setBDLocator, becomes
			// InvalidPlayListException.
			throw new javax.tv.locator.InvalidLocatorException(loc);
		} catch (IOException ioe) {
			throw new InvalidPlayListException();
		}
	}

	/**
	 * method to check current change according to change message
	 */
	private void checkMediaChange() {
		// check UO mask table status
		checkUOMaskTable();

		// check subtitle streams
		checkSubtitleStream();
	}

	/**
	 * method to check counter of subtitle streams to decide whether to send
	 * subtitle event or not
	 */
	private void checkSubtitleStream() {
		// Posts one of the two subtitle events on every call, so listeners get an availability
		// event after each posted item and each new mark, even when the count did not change.
		if (m_MediaHelper.getNumberOfSTStreams() == 0)
			m_EventManager.postSubtitleNotAvailableEvent();
		else
			m_EventManager.postSubtitleAvailableEvent();
	}

	/**
	 * method to check the current masked user option table associated to this
	 * playing
	 */
	private void checkUOMaskTable() {
		// No comparison happens until the PLAYPLAYLIST event has taken the first snapshot.
		if (false == m_InitMaskedUOTable)
			return;

		boolean bChanged = false;
		boolean[] abyChckTable = m_uoMaskControl.getMaskedUOTable();
		if (null == abyChckTable) {
			if (DEBUG) {
				BDJTrace.error("m_uoMaskControl.getMaskedUOTable() returns NULL");
			}

			return;
		} // end of if

		// Compares element by element over the stored table's length; a missing stored table
		// counts as a change.
		if (null != m_abyMaskedUOTable) {
			for (int i = 0; i < m_abyMaskedUOTable.length; ++i) {
				if (m_abyMaskedUOTable[i] != abyChckTable[i]) {
					bChanged = true;
					break;
				} // end of if
			} // end of for
		} // end of if
		else {
			bChanged = true;
		} // end of else

		if (bChanged) {
			// The clone keeps the stored snapshot independent of the array the control returned.
			m_abyMaskedUOTable = abyChckTable.clone();
			m_EventManager.postUOMaskTableChangedEvent(m_uoMaskControl);
		} // end of if
	}

	/**
	 * Gives -1 when no locator has been set; the event handler compares this with the event's
	 * instance id to drop events about another PlayList.
	 */
	private int getCurrentPlayListID() {
		return (null == m_bdLocator) ? (-1) : m_bdLocator.getPlayListId();
	}

	/**
	 * method to pass a PlaybackEvent instance to JMF layer to send an event to
	 * listeners
	 */
	private void postMarkEvent(int playMark) {
		// a discontinuous mark is not posted to listeners
		if (m_playbackControl.isMarkDiscontinuities(playMark)) {
			if (DEBUG)
				BDJTrace.info("PlayMark(" + playMark
						+ ") is discontinuous, return");
			return;
		}

		// Only marks not flagged as discontinuities reach listeners; hookPlayAtTime clears the
		// flags through resetDiscontinuitiesFlags.
		m_EventManager.postPlaybackMarkEvent(m_playbackControl, playMark);
	}

	/**
	 * method to pass a PlaybackEvent instance to JMF layer to send an event to
	 * listeners
	 */
	private boolean postPlayItemEvent(int itemID) {
		// a discontinuous item is not posted to listeners
		if (m_playbackControl.isPlayItemDiscontinuities(itemID)) {
			if (DEBUG)
				BDJTrace.info("PlayItem(" + itemID
						+ ") is discontinuous, return");
			return false;
		}

		// The true result tells hookUpdatePlaybackStatus that the item was posted, which is the
		// only case in which it re-checks the UO mask and subtitles.
		m_EventManager.postPlaybackPlayItemEvent(m_playbackControl, itemID);

		return true;
	}

	/**
	 * method to set content of BDLocator instance during player initialization
	 * and PlayListPlayer changing
	 * 
	 * @param loc
	 *            the BDLocator instance
	 */
	private void setBDLocator(BDLocator loc) throws IOException,
			IncompatibleSourceException {
		// Only locators that name a PlayList are accepted.
		if (!loc.isPlayListItem()) {
			throw new IncompatibleSourceException();
		}

		// check the PlayList through the DVBMediaSelectControl; selectPlayList turns the
		// IOException into an InvalidPlayListException
		try {
			BDJDVBMediaSelectControl.checkPlayList(loc.getPlayListId());
		} catch (InvalidPlayListException e) {
			throw new IOException(e.getMessage());
		}
		try {

			String strPosition = new String();
			// The item id takes priority: when a locator gives both an item and a mark, only the
			// item is kept.
			if (loc.getPlayItemId() != -1) {
				strPosition = strPosition + (".ITEM:" + loc.getPlayItemId());
			} else if (loc.getMarkId() != -1) {
				strPosition = strPosition + (".MARK:" + loc.getMarkId());
			}

			// Parallel arrays: the number at index i is written with the tag at the same index.
			int[] streamNumbers = { loc.getPrimaryVideoStreamNumber(),
					loc.getPrimaryAudioStreamNumber(),
					loc.getSecondaryVideoStreamNumber(),
					loc.getSecondaryAudioStreamNumber(),
					loc.getPGTextStreamNumber() };
			String[] streamTags = { "V1", "A1", "V2", "A2", "P" };

			// The stored locator lists the stream numbers set (not -1) in the caller's locator.
			StringBuffer sbLocator = new StringBuffer("bd");
			sbLocator.append("://")
					.append("PLAYLIST").append(":")
					.append(StringUtil.toZeroPadString(loc.getPlayListId(), 5))
					.append(strPosition);
			String separator = ".";
			for (int i = 0; i < streamNumbers.length; i++) {
				if (-1 != streamNumbers[i]) {
					sbLocator.append(separator).append(streamTags[i]).append(":")
							.append(StringUtil.toZeroPadString(streamNumbers[i], 3));
					separator = "&";
				}
			}
			m_bdLocator = new BDLocator(sbLocator.toString());
		} catch (org.davic.net.InvalidLocatorException e) {
			e.printStackTrace();
			// If the rebuilt string is rejected, the caller's locator is kept unchanged.
			m_bdLocator = loc;
		}
		// Runs on both paths, after m_bdLocator has been set.
		resetPlaybackEnv();

		if (DEBUG) {
			BDJTrace.info("BDLocator: " + m_bdLocator);
			BDJTrace.info("original locator:" + loc);
		}

	}

	protected String getPlayerName() {
		return new StringBuffer().append("PlayListPlayer(")
				.append(m_bdLocator.toString()).append(")").toString();
	}

	protected int getResourceID() {
		// Gives -1 when no locator has been set.
		return (null != m_bdLocator) ? m_bdLocator.getPlayListId() : (-1);
	}

	protected void hookChangeMediaRate(float newRate) {
		MediaErrorHandler.errorTrace(m_MediaHelper.setRate(newRate));
	}

	protected Time hookGetDuration() {
		Time duration = new Time(m_MediaHelper.getPlayListDuration());
		// Reports DURATION_UNKNOWN instead of the returned value when the helper's last result is
		// not a success.
		if (false == MediaErrorHandler.isSucceeded(m_MediaHelper.getResult()))
			return DURATION_UNKNOWN;

		return duration;
	}

	protected long hookGetMediaNanoseconds() {
		long mediaNanos = m_MediaHelper.getCurrentMediaNanosecond();
		// Falls back to 0 when the helper call did not succeed.
		if (false == MediaErrorHandler.isSucceeded(m_MediaHelper.getResult()))
			return 0;

		return mediaNanos;
	}

	protected float hookGetRate() {
		float fRate = m_MediaHelper.getCurrentSpeed();
		// Falls back to rate 0 when the helper call did not succeed.
		if (false == MediaErrorHandler.isSucceeded(m_MediaHelper.getResult()))
			return 0f;

		return fRate;
	}

	protected void hookPlayAtTime(long start) {
		// Does nothing without a locator. Otherwise it sets m_bPlayAtBeginning, so the next
		// PLAYBACK_CHANGE event is taken as the start of this playback, and clears the
		// discontinuity flags so items and marks are posted again.
		if (m_bdLocator == null)
			return;

		m_bPlayAtBeginning = true;
		m_playbackControl.resetDiscontinuitiesFlags();
		BDJDVBMediaSelectControl dvbMS = (BDJDVBMediaSelectControl) m_ControlFactory
				.getControl("org.dvb.media.DVBMediaSelectControl");
		BDJPlaylistAWTVideoSizeControl awtVideoCtrl = (BDJPlaylistAWTVideoSizeControl) m_ControlFactory
				.getControl("javax.tv.media.AWTVideoSizeControl");
		awtVideoCtrl.apply(); // notice PS-Window to apply VideoSizePoint
		try {
			// On restart only the PlayList id is selected, dropping position and stream choices;
			// otherwise getCurrentLocator is used, which is the stored locator unless the player
			// is already started.
			if (m_IsRestart) {
				dvbMS.select(new BDLocator("bd://PLAYLIST:"
						+ StringUtil.toZeroPadString(
								m_bdLocator.getPlayListId(), 5)), start);
			} else {
				dvbMS.select(this.getCurrentLocator(), start);
			} // end of else
		} catch (InvalidServiceComponentException iscee) {
			MediaErrorHandler.trace(iscee.toString());
		} catch (InsufficientResourcesException ire) {
			MediaErrorHandler.trace(ire.toString());
		} catch (SecurityException se) {
			MediaErrorHandler.trace(se.toString());
		} catch (javax.tv.locator.InvalidLocatorException ile) {
			MediaErrorHandler.trace(ile.toString());
		} catch (InvalidLocatorException ile) {
			MediaErrorHandler.trace(ile.toString());
		} // end of try-catches
	}

	protected void hookPrefetch() {
		// Needs a locator; prefetch asks for the whole PlayList by id.
		m_MediaHelper.prefetchPlayList(m_bdLocator.getPlayListId());
	}

	protected boolean hookQueryPlayerCapability(String strCapability) {
		// Only the exact string "rate change" is reported as supported.
		if (strCapability.equals("rate change")) {
			return true;
		} else {
			return false;
		} // end of else
	}

	protected void hookSetDataSource(DataSource source) throws IOException,
			IncompatibleSourceException {
		// The source's external form must parse as a BDLocator; a parse failure becomes
		// IncompatibleSourceException, the same exception setBDLocator throws for a locator that
		// names no PlayList.
		String strLocator = source.getLocator().toExternalForm();
		BDLocator loc = null;
		try {
			loc = new BDLocator(strLocator);
		} catch (org.davic.net.InvalidLocatorException e) {
			e.printStackTrace();
			throw new IncompatibleSourceException();
		}

		setBDLocator(loc);
	}

	protected void hookSetStopTime(Time stopTime) {
		// The stop time is passed in nanoseconds; a failure is only traced.
		MediaErrorHandler.errorTrace(m_MediaHelper.setPlayListStopTime(stopTime
				.getNanoseconds()));
	}

	protected void hookStop() {
		// Marks a stop as pending first, so a concurrent selectPlayList keeps looping in
		// waitForPlaybackStop while the flag is set.
		setWaitForStop(true);
		// Logo Testing
		if ( RegistryHelper.isEnableLogoTesting() ){
			MainXletContext currentXletContext = MainXletContext
			.getCurrentContext();
			if ( currentXletContext != null  ) {			
				String xletName = currentXletContext.getMainClassname();
				if ( xletName.equals("com.sony.bdjtest.tset.AppSig.BDJAppSig60") ) {
					try { Thread.sleep(3000); } catch ( InterruptedException iee ) {};
				}
			}				
		}
		
		
		BDJPlaylistAWTVideoSizeControl awtVideoCtrl = (BDJPlaylistAWTVideoSizeControl) m_ControlFactory
				.getControl("javax.tv.media.AWTVideoSizeControl");
		awtVideoCtrl.getSize(); // notice PS-Window to get VideoSizePoint

		MediaErrorHandler.errorTrace(m_MediaHelper.stop());
	}
	
	protected void hookUpdatePlaybackStatus(int nEvent, long lReason,
			long instanceID) {
		// nEvent selects the case and lReason carries its value (time, item, mark, angle or
		// state). instanceID is the PlayList id in the end, stop, data-starved and auto-stop
		// cases, and the result code in the stream-selection cases.
		switch (nEvent) {
		case BDJInsideDef.BDJ_MEDIA_EVENT_ENDOFMEDIA: // end of media
			if (DEBUG) {
				BDJTrace.info("Current PlayList("
						+ (getCurrentPlayListID()) + ")"
						+ " receive PlayList(" + instanceID + ")"
						+ " <ENDOFMEDIA> at Time(" + lReason + ")");
			}

			if (instanceID != getCurrentPlayListID()) {
				if (DEBUG) {
					BDJTrace.info("Event doesn't match current PlayList, "
							+ "BD-J system won't post this event to application");
				}

				return;
			}

			// The stop is marked pending before posting, and the event time is stored in
			// m_tMediaStopTime by the same expression that posts it.
			setWaitForStop(true);

			if (!isControllerInactive()) {
				m_EventManager
						.postEndOfMediaEvent(getPreviousState(), getState(),
								getTargetState(),
								m_tMediaStopTime = new Time(lReason));
			}

			// The helper stop is issued even when no event was posted because the controller is
			// inactive.
			hookStop();
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_PALYITEM: // play item
		case BDJInsideDef.BDJ_MEDIA_EVENT_PALYITEMCHANGE_REGULAR: // locator change
			// ignore the event while the player isn't playing
			if (STARTED != (getState())) {
				return;
			}
			
			// UO mask and subtitle checks follow only a posted item, but the position record is
			// updated for discontinuous items too; item 4 gives ".ITEM:4".
			if (postPlayItemEvent((int) lReason)) {
				checkMediaChange();
			}
			
			m_LocatorRecord = ".ITEM:" + lReason;
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_MARK: // play mark
		case BDJInsideDef.BDJ_MEDIA_EVENT_MARKCHANGE_REGULAR:
			int iPlayMark = (int) lReason;

			// a repeated mark is discarded unless it comes from the play mark event
			if (!((m_PreviousMarkID == iPlayMark) && (nEvent != BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_MARK))) {
				// Example: two MARKCHANGE_REGULAR events for mark 5 post once, while a SKIP_MARK
				// event for mark 5 after them posts again.
				m_PreviousMarkID = iPlayMark;

				m_LocatorRecord = ".MARK:" + iPlayMark;				
				
				postMarkEvent(iPlayMark);
				checkMediaChange();
			}
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_UOMASK: // UO masked
			m_EventManager.postUOMaskedEvent(m_uoMaskControl, (int) lReason);
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_UOMASKTABLECHANGE: // UO mask table changed
			// Posted directly, without checkUOMaskTable's comparison, and the stored snapshot is
			// not updated here.
			m_EventManager.postUOMaskTableChangedEvent(m_uoMaskControl);
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_PLAYPLAYLIST: // play PlayList
			m_InitMaskedUOTable = true;
			if (DEBUG)
				BDJTrace.info("PlayList: " + getCurrentPlayListID()
						+ " receive BDJ_MEDIA_EVENT_PLAYPLAYLIST"
						+ " => initialize the UOMaskTable.");

			// Stored as returned, without a copy; later item and mark events compare against this
			// snapshot.
			m_abyMaskedUOTable = m_uoMaskControl.getMaskedUOTable();
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_STOP: // stop
			if (DEBUG) {
				BDJTrace.info("Current PlayList("
						+ (getCurrentPlayListID()) + ")"
						+ " receive PlayList(" + instanceID + ")"
						+ " <STOP> at Time(" + lReason + ")");
			}

			if (instanceID != getCurrentPlayListID()) {
				if (DEBUG) {
					BDJTrace.info("Event doesn't match current PlayList, "
							+ "BD-J system won't post this event to application");
				}

				return;
			}

			setState(500);

			// notify the player manager that the PlayList stopped
			BDJPlayerMgr.getInstance().notifyPlayListStop();

			if (isControllerInactive()) {
				if (DEBUG)
					BDJTrace.info("Controller is inactive, "
							+ "so it's unnecessary to post event");
				return;
			}

			// A zero value leaves the previous m_tMediaStopTime in place.
			if (0 != lReason)
				m_tMediaStopTime = new Time(lReason);

			notifyPlaybackStop();

			// deactivate the primary video unless the player is restarting
			if (!isRestarting()) {
				BDJMediaControlHelper.getInstance().activateVideo(false, false);
			}
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_PAUSE: // paused
			if (DEBUG) {
				BDJTrace.info("Post PAUSE event");
			}

			// PAUSE and STILL post the same transition event with the current states.
			m_EventManager.postTransitionEvent(getPreviousState(), getState(),
					getTargetState());
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_STILL: // still
			if (DEBUG) {
				BDJTrace.info("Post STILL event");
			}

			m_EventManager.postTransitionEvent(getPreviousState(), getState(),
					getTargetState());
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_ANGLECHANGE: // angle change
			// post only for a non-negative instance id
			if ( instanceID >= 0 ) {
				m_EventManager.postAngleChangeEvent(
						(BDJAngleControl) m_ControlFactory
								.getControl("org.bluray.media.AngleControl"),
						(int) lReason);
			}
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_PRIMARYAUDIOCHANGE: // select primary stream
		case BDJInsideDef.BDJ_MEDIA_EVENT_SECONDARYAUDIOCHANGE: // select secondary stream
		case BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE: // select PG / text subtitle stream
		case BDJInsideDef.BDJ_MEDIA_EVENT_SECONDARYVIDEOCHANGE:
			// Instance id 0 means success and any other value means failure. Both paths report the
			// rebuilt current locator, and subtitle-number changes add a selected or not-selected
			// subtitle event.
			if (instanceID == 0)
			{
				if (DEBUG) {
					BDJTrace.info("postMediaSelectSucceededEvent because of " +
							nEvent);
				}
				m_EventManager
						.postMediaSelectSucceededEvent(new BDLocator[] { getCurrentLocator() });
				
				if ( BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE == nEvent) {
					m_EventManager.postSubtitleSelectedEvent();
				}
			}
			else
			{
				if (DEBUG) {
					BDJTrace.info("postMediaSelectFailedEvent because of " +
									nEvent);
				}
				m_EventManager.postMediaSelectFailedEvent(new BDLocator[] { getCurrentLocator() });

				if ( BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE == nEvent ) {
					m_EventManager.postSubtitleNotSelectedEvent();
				}
			}
			
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_SUBTITLESTATECHANGE: // stream change
			// lReason 0 posts not-selected; any other value posts nothing.
			if (0 == lReason)
				m_EventManager.postSubtitleNotSelectedEvent();
			// don't care the available event
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_MEDIAPOSITIONCHANGE: // media time position changed
			// Time(long) takes lReason as nanoseconds.
			Time time = new Time(lReason);
			m_EventManager.postMediaTimePositionChangedEvent(getPreviousState(),
					getState(), getTargetState(), time);
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_MEDIATIMENOTIFY: // media time
			m_EventManager.postMediaTimeEvent(lReason);
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_PLAYBACK_CHANGE: // playback change
			if (m_bPlayAtBeginning) {
				int lPlaylistID = (int) instanceID;
				int lPlayitemID = (int) lReason;
				try {
					m_CurrentLocator = new BDLocator("bd://PLAYLIST:" +
												StringUtil.toZeroPadString(lPlaylistID, 5) +
												".ITEM:" +
												lPlayitemID);
				} catch (org.davic.net.InvalidLocatorException e) {
					e.printStackTrace();
				}
				// Called even when the locator above could not be built.
				notifyPlaybackReady(lPlaylistID);

				m_bPlayAtBeginning = false;

				if (DEBUG) {
					BDJTrace.info("Current PlayList("
							+ m_bdLocator.getPlayListId()
							+ ") receives event <PLAYBACK_CHANGE>:" + "PlayList("
							+ lPlaylistID + "), PlayItem("
							+ lPlayitemID + ") ");
				}

				// When doing Picture in Picture, and the player is
				// playing another PlayList, the BD-J platform must
				// terminates the Picture in Picture.
				// Spec 3-2 13.2.3.1
				if (BDJMediaControlHelper.getInstance().isPlayListWithPiP(lPlaylistID,
						lPlayitemID)) {
					boolean isKeepResolution = BDJPlaneControlHelper.getScreenKeepResolution();
					boolean isPrimaryDownscaling = BDJPlaneControlHelper.isPlaneScaling(2);
					boolean isPSisFullScreen = BDJPlaneControlHelper.isPlaneFullScreen(2);

					if (DEBUG) {
						BDJTrace.info("isKeepResolution = " + isKeepResolution);
						BDJTrace.info("isPlaneScaling = " + isPrimaryDownscaling);
						BDJTrace.info("isPlaneFullScreen = " + isPSisFullScreen);
					}

					// Only keep-resolution or scaling of plane 2 stops playback here; the
					// full-screen value is only traced. This path returns before the break, after
					// posting ResourceUnavailableEvent and stopping.
					if (isKeepResolution || isPrimaryDownscaling) { // if primary scaling, terminates PIP
						   setWaitForStop(true);
						if (DEBUG) {
							BDJTrace.info("ScreenKeepResolution == true or Primary Video down scaling, "
											+ "post <ResourceUnavailableEvent>, Spec part 3-2, 13.2.3.1");
						}

						// post
						m_EventManager.postResourceUnavailableEvent();
						// stop
						hookStop();
						return;
					}
				}
			}
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_DATASTARVED: // data starved
			// Under the controller state lock it sets m_DataStarved, calls notifyPlaybackReady
			// with the PlayList id, marks the stop as pending, changes state, posts the event when
			// the controller is active, and then stops the helper.
			synchronized (BDJPlayListPlayer.this.getControllorStateLock()) {
				m_DataStarved = true;
				// the instance id carries the playlist id
				int lPlaylistID = (int) instanceID;
				notifyPlaybackReady(lPlaylistID);

				if (DEBUG) {
					BDJTrace.info("Current PlayList("
							+ getCurrentPlayListID() + ")"
							+ " receive PlayList(" + instanceID + ")"
							+ " <DATASTARVED> at Time(" + lReason + ")");
				}

				setWaitForStop(true);

				setState(500);

				if (!isControllerInactive()) {
					m_EventManager.postDataStarvedEvent(getPreviousState(),
							getState(), getTargetState(),
							m_tMediaStopTime = new Time(lReason));
				}

				hookStop();
			}
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_CLIPDISABLE: // clip disabled
			// Same sequence as the data-starved case; a disabled clip also posts a data-starved
			// event.
			synchronized (BDJPlayListPlayer.this.getControllorStateLock()) {
				m_DataStarved = true;
				// the instance id carries the playlist id
				int lPlaylistID = (int) instanceID;
				notifyPlaybackReady(lPlaylistID);

				if (DEBUG) {
					BDJTrace.info("Current PlayList("
							+ getCurrentPlayListID() + ")"
							+ " receive PlayList(" + instanceID + ")"
							+ " <CLIPDISABLE> at Time(" + lReason + ")");
				}

				setWaitForStop(true);

				setState(500);

				if (!isControllerInactive()) {
					m_EventManager.postDataStarvedEvent(getPreviousState(),
							getState(), getTargetState(),
							m_tMediaStopTime = new Time(lReason));
				}

				hookStop();
			}
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_REACHAUTOSTOPTIME: // auto stop time reached
			if (DEBUG) {
				BDJTrace.info("Current PlayList("
						+ getCurrentPlayListID() + ")"
						+ " reaches PlayList(" + instanceID + ")"
						+ " AutoStopTime(" + (lReason) + ")");
			}

			// Only the current PlayList is stopped; this case posts no event itself.
			if (instanceID != getCurrentPlayListID())
			{
				if (DEBUG) {
					BDJTrace.info("Event doesn't match current PlayList, "
							+ "BD-J system won't stop this playlist automatically!");
				}

				return;
			}

			setWaitForStop(true);
			hookStop();
			break;

		// Events not listed are ignored.
		default:
			break;
		}
	}
}
