/*
 * Implements the Blu-ray subtitling control on top of the stream-selection base class, sending
 * each query and command to the shared BDJMediaControlHelper singleton and reading its getResult()
 * right after the call to see whether it succeeded. The hook methods give the base class the
 * subtitle stream count, current number and languages, and put in fixed values (4095, 0, an empty
 * string) when the helper reports failure. Text-subtitle style access first checks that the
 * current stream type is text. Listeners are kept by the event manager inherited from the base
 * class.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.BDJPlayListPlayer;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitleStyleNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.davic.net.InvalidLocatorException;
import org.dvb.media.SubtitleListener;

/**
 * Subtitling控件实现
 * 负责处理会影响全体字幕表现的控制，如设置字幕的显示及隐藏
 */
public class BDJSubtitlingControl extends StreamSelectImpl implements
		SubtitlingControl, ActiveControl {
	// 媒体应用层接口

	private BDJMediaControlHelper m_mediaHelper = BDJMediaControlHelper.getInstance();

	/**
	 * The same player object handed to the base class, kept with its playlist type so
	 * hookSelectStream can read the current locator.
	 */
	private BDJPlayListPlayer m_Player = null;

	public BDJSubtitlingControl(BDJJMFPlayerImpl player, 
			BDJMediaEventManager mediaManager) {
		super(player, mediaManager);
		// Throws ClassCastException unless the player passed in is a BDJPlayListPlayer.
		m_Player = (BDJPlayListPlayer) player;
	}

	// add subtitleListener
	public void addSubtitleListener(SubtitleListener listener) {
		m_eventMgr.addSubtitleListener(listener);
	}

	public CodingType getCurrentSubtitleType() {

		// 获得当前字幕数据格式
		int nSubtitleType = m_mediaHelper.getCurrentSTStreamType();

		// Helper type code 1 gives PRESENTATION_GRAPHICS and 2 gives TEXT_SUBTITLE; any other code
		// leaves null, which both style methods treat as not a text subtitle.
		CodingType ctSubtileType = null;
		if (nSubtitleType == 1) // PG
		{
			ctSubtileType = CodingType.PRESENTATION_GRAPHICS;
		} else if (nSubtitleType == 2) { // Text
			ctSubtileType = CodingType.TEXT_SUBTITLE;
		}

		return ctSubtileType;
	}

	/**
	 * This method is used to identify the index of the selected subtitle style
	 * of the Text Subtitle.
	 * 
	 * @return the selected subtitle style set index.
	 * @throws TextSubtitleNotAvailableException
	 *             if the current Subtitle is not a Text Subtitle.
	 * @throws SubtitleStyleNotAvailableException
	 *             if the selected style set index could not be obtained.
	 */
	public int getSubtitleStyle() throws TextSubtitleNotAvailableException,
			SubtitleStyleNotAvailableException {

		// step1:当前SubtileType是否为TextSubtitle
		// step 2: 获得当前选择的Text Subtitle的Style
		if (getCurrentSubtitleType() != CodingType.TEXT_SUBTITLE) {
			throw new TextSubtitleNotAvailableException();
		}

		int nCurrentUserStyle = m_mediaHelper.getCurrenrUserStyle();
		// Success is judged from getResult() read directly after the style query, before any other
		// helper call.
		if (!MediaErrorHandler.isSucceeded(m_mediaHelper.getResult())) { // 获取失败抛出异常
			throw new SubtitleStyleNotAvailableException();
		}

		return nCurrentUserStyle;
	}

	protected int hookGetCurrentStreamNum() {

		// get current subtitle index
		int nSubtileIndex = m_mediaHelper.getCurrentSTStreamNum();
		int result = m_mediaHelper.getResult();
		if (!MediaErrorHandler.isSucceeded(result)) {
			MediaErrorHandler.errorTrace(result);
			// On failure the base class sees stream number 4095, the same value
			// hookGetDefaultLanguageNum returns.
			nSubtileIndex = 4095;
		}

		return nSubtileIndex;
	}

	protected int hookGetDefaultLanguageNum() {
		return 4095;
	}

	protected String hookGetLanguageFromNum(int num) {
		String strLanguage = m_mediaHelper.getSTStreamLanguage(num);
		int result = m_mediaHelper.getResult();
		if (!MediaErrorHandler.isSucceeded(result)) {
			// A failed lookup yields an empty string rather than null, and unlike the other hooks
			// it is not traced.
			strLanguage = "";
		}
		return strLanguage;
	}

	protected String[] hookGetLanguages() {
		return m_mediaHelper.getSTStreamLanguage(); 
	}

	protected int hookGetNumberOfStream() {
		int nSubtileNum = m_mediaHelper.getNumberOfSTStreams();
		int result = m_mediaHelper.getResult();
		if (!MediaErrorHandler.isSucceeded(result)) {
			MediaErrorHandler.errorTrace(result);
			// A failed count is traced and reported as zero streams.
			nSubtileNum = 0;
		}
		return nSubtileNum;
	}

	protected void hookSelectStream(int nIndex) throws StreamNotAvailableException {

		// Select PG / Text Subtitle stream

		int result = m_mediaHelper.selectPGtextSTStream(nIndex);

		try {
			if (MediaErrorHandler.isSucceeded(result) == false) {
				if (DEBUG) {
					BDJTrace.info("postMediaSelectFailedEvent because of select P");
				}
				// The failure event carries the current locator with its "&P:" stream part
				// rewritten to the requested index, and a not-selected event is posted after it
				// before the exception is thrown.
				m_eventMgr.postMediaSelectFailedEvent(new BDLocator[] { new BDLocator(
						StringUtil.replaceStream(
								m_Player.getCurrentLocator().toString(), "&P:",
								nIndex)) });
				m_eventMgr.postSubtitleNotSelectedEvent();
				throw new StreamNotAvailableException();
			}
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}

	}

	public boolean isPipSubtitleMode() {
		return m_mediaHelper.getPiPPGtextSTStreamValid();
	}

	public boolean isSubtitlingOn() {
		boolean bPgtextSt = m_mediaHelper.getSTStreamState();
		int result = m_mediaHelper.getResult();
		if (!MediaErrorHandler.isSucceeded(result)) {
			// A failed state query reports subtitles as off, whatever value came back.
			return false;
		}
		return bPgtextSt;
	}

	public void removeSubtitleListener(SubtitleListener listener) {
		m_eventMgr.removeSubtitleListener(listener);
	}

	public void selectSubtitle(int index) throws StreamNotAvailableException {
		hookSelectStream(index);
	}

	public boolean setPipSubtitleMode(boolean validity) {
		int result = m_mediaHelper.setPiPPGtextSTStreamValid(validity);
		if (!MediaErrorHandler.isSucceeded(result)) {
			MediaErrorHandler.errorTrace(result);
		}
		// The requested value is returned as given; the helper's result is only traced.
		return validity;
	}

	public void setSubtitleStyle(int userStyleSet) throws TextSubtitleNotAvailableException,
			SubtitleStyleNotAvailableException {

		// step1:当前SubtileType是否为TextSubtitle
		// step 2: 设置Text Subtitle的Style
		int result;
		if (getCurrentSubtitleType() != CodingType.TEXT_SUBTITLE) {
			throw new TextSubtitleNotAvailableException();
		}

		// Only values above the number of user styles are rejected here: with 3 styles, 4 throws
		// while 3 goes on to selectUserStyle.
		if (userStyleSet > m_mediaHelper.getNumberOfUserStyles()) {
			throw new SubtitleStyleNotAvailableException();
		}

		// 返回错误抛出异常
		result = m_mediaHelper.selectUserStyle(userStyleSet);
		if (!MediaErrorHandler.isSucceeded(result)) {
			throw new SubtitleStyleNotAvailableException();
		}
		// PSR 12 set
		RegisterAccessHelper.setPSR(12, userStyleSet);
	}

	public boolean setSubtitling(boolean state) {

		// The state is read before the change, so the caller gets the subtitling state from before
		// this call; a failed set is traced, not reported.
		boolean nPlayerState = isSubtitlingOn();
		int result = m_mediaHelper.setPGtextSTStreamState(state);
		if (!MediaErrorHandler.isSucceeded(result)) {
			MediaErrorHandler.errorTrace(result);
		}

		return nPlayerState;
	}
}
