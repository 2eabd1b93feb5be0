/*
 * Wraps one sound clip in the player's state machine. hookSetDataSource chooses the source from
 * the locator and keeps either a sound id or the bytes of the sound file. hookPlayAtTime hands
 * both to the media helper on the player's interactive audio stream. Start and stop complete at
 * once, and the end of the clip arrives later through hookUpdatePlaybackStatus, which moves a
 * started player back to Prefetched.
 */
package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.media.Controller;
import javax.media.IncompatibleSourceException;
import javax.media.Time;
import javax.media.protocol.DataSource;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

/**
 * The player of sound clips (HSound): a sound of the disc's sound file (bd://SOUND:id), the bytes
 * of a sound file (file:), or bytes set by the application (the AUDIO_SOURCE_SETTING file name).
 * The clip plays on the interactive audio stream numbered by the player's resource id.
 */
public class BDJAudioClipPlayer extends BDJJMFPlayerImpl {

	/** Where the sound comes from: one of BDJInsideDef.AUDIO_SOURCE_* */
	private String m_strAudioSource = null;

	/** The sound id for a sound of the disc's sound file, BDJ_SOUNDID_INVALID otherwise */
	private int m_nSoundId = BDJInsideDef.BDJ_SOUNDID_INVALID;

	/** The bytes of the sound file, for the other sources */
	private byte[] m_abySoundData = null;

	/** The locator of the sound, for the player's name */
	private String m_strLocator = null;

	/**
	 * For this type BDJControlFactory builds the interactive gain and panning controls.
	 */
	public BDJAudioClipPlayer() {
		super(BDJInsideDef.BDJ_PLAYERTYPE_AUDIOCLIP);
	}

	/**
	 * Sets the bytes of the sound file to play.
	 */
	public void setSourceByte(byte[] abySoundData) {
		m_strAudioSource = BDJInsideDef.AUDIO_SOURCE_SETTING;
		// The sound id is reset, so the bytes alone describe the sound.
		m_nSoundId = BDJInsideDef.BDJ_SOUNDID_INVALID;
		m_abySoundData = abySoundData;
	}

	protected String getPlayerName() {
		return "AudioClipPlayer(" + m_strAudioSource + ", " + m_strLocator + ")";
	}

	protected int getResourceID() {
		return m_nResourceId;
	}

	/**
	 * A clip plays at normal speed only.
	 */
	protected void hookChangeMediaRate(float rate) {
		BDJTrace.info(getPlayerName() + " keeps the normal speed, not " + rate);
	}

	protected Time hookGetDuration() {
		return DURATION_UNKNOWN;
	}

	protected long hookGetMediaNanoseconds() {
		// Outside STARTED the media time is the start time; while started the media helper reports
		// it for this stream.
		if (STARTED != m_InternalState) {
			return m_tMediaStartTime.getNanoseconds();
		}
		return m_MediaHelper.getSoundMediaTime(m_nResourceId);
	}

	protected float hookGetRate() {
		return BDJInsideDef.BDJ_MEDIARATE_NORMALSPEED;
	}

	/**
	 * Plays the clip; the start completes at once. When the player cannot play it, the start
	 * completes without a Start event and a ResourceUnavailableEvent is posted.
	 */
	protected void hookPlayAtTime(long start) {
		// Both the sound id and the bytes go to the helper; which one is set depends on the source
		// chosen in hookSetDataSource or setSourceByte.
		int nResult = m_MediaHelper.playSound(m_nResourceId, m_nSoundId,
				m_abySoundData, start);
		if (!MediaErrorHandler.isSucceeded(nResult)) {
			MediaErrorHandler.errorTrace(nResult);
			m_DataStarved = true;
			notifyPlaybackReady(getResourceID());
			m_EventManager.postResourceUnavailableEvent();
			return;
		}
		notifyPlaybackReady(getResourceID());
	}

	/**
	 * The sound is read when the source is set; nothing is left to prepare.
	 */
	protected void hookPrefetch() {
	}

	protected boolean hookQueryPlayerCapability(String capability) {
		return false;
	}

	protected void hookSetDataSource(DataSource source) throws IOException,
			IncompatibleSourceException {
		String strLocator = source.getLocator().toExternalForm();

		if (strLocator.startsWith(BDJInsideDef.BDJ_PROTOCOL_FILE)) {
			m_nSoundId = BDJInsideDef.BDJ_SOUNDID_INVALID;
			if (strLocator.endsWith(BDJInsideDef.AUDIO_SOURCE_SETTING)) {
				// the bytes come later, through setSourceByte
				m_strAudioSource = BDJInsideDef.AUDIO_SOURCE_SETTING;
				m_abySoundData = null;
			}
			else {
				m_strAudioSource = BDJInsideDef.AUDIO_SOURCE_BDJAR;
				// The whole file is read into memory here, which is why hookPrefetch has nothing
				// left to do.
				m_abySoundData = readAll(source.getLocator().getURL()
						.openStream());
			}
		}
		else {
			BDLocator loc;
			try {
				// Any other locator must be a valid BD locator of a sound item, else
				// IncompatibleSourceException.
				loc = new BDLocator(strLocator);
			}
			catch (InvalidLocatorException e) {
				throw new IncompatibleSourceException(strLocator);
			}
			if (!loc.isSoundItem()) {
				throw new IncompatibleSourceException(strLocator);
			}
			// the external form ends with "SOUND:" and the id in hexadecimal
			String strExternal = loc.toExternalForm();
			// The text after the last colon is parsed as hexadecimal: an external form ending in
			// "SOUND:1a" gives the sound id 26.
			m_nSoundId = Integer.parseInt(strExternal.substring(strExternal
					.lastIndexOf(':') + 1), 16);
			m_strAudioSource = BDJInsideDef.AUDIO_SOURCE_SOUNDID;
			m_abySoundData = null;
		}
		m_strLocator = strLocator;
	}

	/**
	 * A clip plays to its end; a stop time is not applied.
	 */
	protected void hookSetStopTime(Time stopTime) {
		BDJTrace.info(getPlayerName() + " plays to its end, stop time "
				+ stopTime.getNanoseconds() + " not applied");
	}

	/**
	 * Stops the clip; the stop completes at once.
	 */
	protected void hookStop() {
		// The stop time is taken before the sound is stopped.
		m_tMediaStopTime = new Time(hookGetMediaNanoseconds());
		// A failed stopSound is only traced; the stop completes either way.
		MediaErrorHandler.errorTrace(m_MediaHelper.stopSound(m_nResourceId));
		notifyPlaybackStop();
	}

	/**
	 * At the end of the clip on its interactive audio stream (the third value), the player
	 * becomes prefetched and posts an EndOfMediaEvent at the media time reported.
	 */
	protected void hookUpdatePlaybackStatus(int event, long value, long type) {
		// Other events, and ends on other streams, are ignored.
		if ((BDJInsideDef.BDJ_MEDIA_EVENT_IM_ENDOFMEDIA != event)
				|| (type != m_nResourceId)) {
			return;
		}

		synchronized (getControllorStateLock()) {
			// Only a started player moves to Prefetched; a second end report, or one after a stop,
			// changes nothing.
			if (STARTED != m_InternalState) {
				return;
			}
			m_InternalState = STOPPED;
			setState(Controller.Prefetched);
		}

		// The event is posted outside the state lock; its media time also becomes the stop time.
		if (!isControllerInactive()) {
			m_EventManager.postEndOfMediaEvent(getPreviousState(), getState(),
					getTargetState(), m_tMediaStopTime = new Time(value));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copied in 4096-byte chunks; the stream is closed in finally, also when reading
			// fails.
			byte[] abyBuffer = new byte[4096];
			int nRead;
			while (-1 != (nRead = in.read(abyBuffer))) {
				out.write(abyBuffer, 0, nRead);
			}
			return out.toByteArray();
		}
		finally {
			in.close();
		}
	}
}
