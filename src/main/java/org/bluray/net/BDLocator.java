package org.bluray.net;

import com.cl.bdj.util.StringUtil;

import java.util.Vector;

import org.davic.net.InvalidLocatorException;

/**
 * A locator of the bd:// scheme, naming a disc, title, playlist (with play item, mark and
 * streams), JAR file (with path) or sound:
 * bd://[disc_id.][title_number][.PLAYLIST:pl_id[.ITEM:item_id][.MARK:mark_id][.tags]],
 * bd://[disc_id.]JAR:jar_id[/path] and bd://[disc_id.]SOUND:sound_id, where tags are
 * V1:n, A1:n, V2:n, A2:n and P:n joined by '&' or '.'. The disc id (32 digits), title
 * number and sound id are hexadecimal, the other numbers decimal. toString gives the string as
 * given, toExternalForm its normalized form.
 */
public class BDLocator extends org.davic.net.Locator {

	/**
	 * Matched case-sensitively by startsWith; null or any other prefix is rejected in parse.
	 */
	private static final String SCHEME = "bd://";

	private static final String PLAYLIST = "PLAYLIST:";

	private static final String ITEM = "ITEM:";

	private static final String MARK = "MARK:";

	private static final String JAR = "JAR:";

	private static final String SOUND = "SOUND:";

	/**
	 * Stream tag prefixes, in the order of the m_anStreams slots.
	 */
	private static final String[] STREAM_TAGS = { "V1", "A1", "V2", "A2", "P" };

	/**
	 * Indexes into m_anStreams; each must equal the position of its prefix in STREAM_TAGS, which
	 * is the slot parseTags stores into.
	 */
	private static final int PRIMARY_VIDEO = 0;

	private static final int PRIMARY_AUDIO = 1;

	private static final int SECONDARY_VIDEO = 2;

	private static final int SECONDARY_AUDIO = 3;

	private static final int PG_TEXT = 4;

	/**
	 * Parse stages: what the next dot-separated item may be.
	 */
	private static final int STAGE_START = 0;

	/**
	 * parse accepts tags in stages STAGE_PLAYLIST to STAGE_TAGS by a numeric range test, so this
	 * order must hold; STAGE_END lies above that range, so nothing may follow a JAR or SOUND item.
	 */
	private static final int STAGE_PLAYLIST = 1;

	private static final int STAGE_ITEM = 2;

	private static final int STAGE_MARK = 3;

	private static final int STAGE_TAGS = 4;

	private static final int STAGE_END = 5;

	private String m_strDiscId = null;

	/**
	 * 0 to 0xffff, or -1; JAR and SOUND items are only accepted while this is -1.
	 */
	private int m_nTitleNumber = -1;

	private int m_nPlayListId = -1;

	/**
	 * Item and mark ids allow nine decimal digits, so Integer.parseInt cannot overflow.
	 */
	private int m_nPlayItemId = -1;

	private int m_nMarkId = -1;

	/**
	 * -1 until that prefix is parsed; parseTags treats any other value as a repeated prefix and
	 * throws.
	 */
	private int[] m_anStreams = { -1, -1, -1, -1, -1 };

	/**
	 * The component tags in the order given, each as "prefix:number".
	 */
	private Vector m_vecTags = new Vector();

	private int m_nJarFileId = -1;

	/**
	 * Text after the first '/', dots included; empty when the '/' is last.
	 */
	private String m_strPath = null;

	private int m_nSoundId = -1;

	private String m_strExternalForm = null;

	/**
	 * Parses a bd:// locator string.
	 * 
	 * @param url the locator string
	 * @throws InvalidLocatorException if the string is not a valid BD locator
	 */
	public BDLocator(String url) throws InvalidLocatorException {
		// Field initializers have run once super returns, so parse starts from the -1 and null
		// defaults.
		super(url);
		parse(url);
	}

	/**
	 * Builds a title or playlist locator; a null disc id and -1 numbers are left out.
	 */
	public BDLocator(String discId, int titleNumber, int playListId)
			throws InvalidLocatorException {
		this(discId, titleNumber, playListId, -1, -1, null);
	}

	/**
	 * Builds a playlist locator; a null disc id, -1 numbers and null tags are left out. Each
	 * component tag is "prefix:number", or several of them joined by '&'.
	 */
	public BDLocator(String discId, int titleNumber, int playListId,
			int playItemId, int markId, String[] componentTags)
			throws InvalidLocatorException {
		// build is static because no instance code may run before the superclass constructor.
		super(build(discId, titleNumber, playListId, playItemId, markId,
				componentTags));
		// Arguments that build writes but parse refuses, such as an item id with no playlist or a
		// negative number other than -1, end here in InvalidLocatorException.
		parse(toString());
	}

	private static String build(String discId, int titleNumber,
			int playListId, int playItemId, int markId, String[] componentTags) {
		StringBuffer sbUrl = new StringBuffer(SCHEME);
		String strSep = "";

		if (null != discId) {
			sbUrl.append(discId);
			strSep = ".";
		}
		if (-1 != titleNumber) {
			sbUrl.append(strSep).append(Integer.toHexString(titleNumber));
			strSep = ".";
		}
		if (-1 != playListId) {
			sbUrl.append(strSep).append(PLAYLIST)
					.append(StringUtil.toZeroPadString(playListId, 5));
			strSep = ".";
		}
		if (-1 != playItemId) {
			sbUrl.append(strSep).append(ITEM).append(playItemId);
			strSep = ".";
		}
		if (-1 != markId) {
			sbUrl.append(strSep).append(MARK).append(markId);
			strSep = ".";
		}
		// With a playlist, {"V1:1", "A1:2"} appends ".V1:1&A1:2"; the tags are checked only later,
		// in parseTags.
		if ((null != componentTags) && (0 < componentTags.length)) {
			sbUrl.append(strSep);
			for (int i = 0; i < componentTags.length; i++) {
				if (0 < i) {
					sbUrl.append("&");
				}
				sbUrl.append(componentTags[i]);
			}
		}
		return sbUrl.toString();
	}

	private void parse(String url) throws InvalidLocatorException {
		if ((null == url) || !url.startsWith(SCHEME)) {
			throw new InvalidLocatorException("not a BD locator: " + url);
		}

		String strBody = url.substring(SCHEME.length());
		// The path is cut off before the dot split, so "JAR:00001/a.b" keeps the path "a.b".
		int nSlash = strBody.indexOf('/');
		if (-1 != nSlash) {
			m_strPath = strBody.substring(nSlash + 1);
			strBody = strBody.substring(0, nSlash);
		}

		String[] astrItems = strBody.split("\\.", -1);
		int i = 0;
		// Only exactly 32 hex digits count as a disc id; shorter items reach the title check.
		if ((i < astrItems.length) && (32 == astrItems[i].length())
				&& isNumber(astrItems[i], 16, 32)) {
			m_strDiscId = astrItems[i++].toLowerCase();
		}
		if ((i < astrItems.length) && isNumber(astrItems[i], 16, 4)) {
			m_nTitleNumber = Integer.parseInt(astrItems[i++], 16);
		}

		int nStage = STAGE_START;
		for (; i < astrItems.length; i++) {
			String strItem = astrItems[i];

			if ((STAGE_START == nStage) && strItem.startsWith(PLAYLIST)) {
				m_nPlayListId = parseNumber(url, strItem.substring(PLAYLIST.length()), 10, 5);
				nStage = STAGE_PLAYLIST;
			}
			else if ((STAGE_PLAYLIST == nStage) && strItem.startsWith(ITEM)) {
				m_nPlayItemId = parseNumber(url, strItem.substring(ITEM.length()), 10, 9);
				nStage = STAGE_ITEM;
			}
			else if (((STAGE_PLAYLIST == nStage) || (STAGE_ITEM == nStage))
					&& strItem.startsWith(MARK)) {
				m_nMarkId = parseNumber(url, strItem.substring(MARK.length()), 10, 9);
				nStage = STAGE_MARK;
			}
			else if ((STAGE_PLAYLIST <= nStage) && (STAGE_TAGS >= nStage)) {
				parseTags(url, strItem);
				nStage = STAGE_TAGS;
			}
			else if ((STAGE_START == nStage) && (-1 == m_nTitleNumber)
					&& strItem.startsWith(JAR)) {
				// JAR and SOUND need no title and nothing before them but a disc id.
				m_nJarFileId = parseNumber(url, strItem.substring(JAR.length()), 10, 5);
				nStage = STAGE_END;
			}
			else if ((STAGE_START == nStage) && (-1 == m_nTitleNumber)
					&& strItem.startsWith(SOUND)) {
				// Hexadecimal: "SOUND:ff" gives 255.
				m_nSoundId = parseNumber(url, strItem.substring(SOUND.length()), 16, 2);
				nStage = STAGE_END;
			}
			else {
				throw new InvalidLocatorException("bad item \"" + strItem + "\" in " + url);
			}
		}

		// A path belongs only to a JAR file, and the locator must name something.
		if ((null != m_strPath) && (-1 == m_nJarFileId)) {
			throw new InvalidLocatorException("path outside a JAR locator: " + url);
		}
		if ((null == m_strDiscId) && (-1 == m_nTitleNumber) && (STAGE_START == nStage)) {
			throw new InvalidLocatorException("empty BD locator: " + url);
		}

		m_strExternalForm = buildExternalForm();
	}

	/**
	 * Parses "prefix:number" stream tags joined by '&'; each prefix may appear once.
	 */
	private void parseTags(String url, String strItem) throws InvalidLocatorException {
		// Empty pieces from "&&" or a trailing '&' have no colon and are rejected.
		String[] astrTags = strItem.split("&", -1);

		for (int i = 0; i < astrTags.length; i++) {
			int nColon = astrTags[i].indexOf(':');
			int nSlot = -1;

			for (int j = 0; (-1 != nColon) && (j < STREAM_TAGS.length); j++) {
				if (STREAM_TAGS[j].equals(astrTags[i].substring(0, nColon))) {
					nSlot = j;
				}
			}
			// Also rejects a prefix repeated across dot items, as in "V1:1.V1:2".
			if ((-1 == nSlot) || (-1 != m_anStreams[nSlot])) {
				throw new InvalidLocatorException("bad stream tag \"" + astrTags[i] + "\" in " + url);
			}
			m_anStreams[nSlot] = parseNumber(url, astrTags[i].substring(nColon + 1), 10, 9);
			// Stores the parsed number, so "V1:007" becomes "V1:7"; arrival order is kept.
			m_vecTags.addElement(STREAM_TAGS[nSlot] + ":" + m_anStreams[nSlot]);
		}
	}

	/**
	 * isNumber runs first, so Integer.parseInt never meets a sign, a non-ASCII digit or too many
	 * digits.
	 */
	private static int parseNumber(String url, String strNumber, int nRadix,
			int nMaxDigits) throws InvalidLocatorException {
		if (!isNumber(strNumber, nRadix, nMaxDigits)) {
			throw new InvalidLocatorException("bad number \"" + strNumber + "\" in " + url);
		}
		return Integer.parseInt(strNumber, nRadix);
	}

	private static boolean isNumber(String strNumber, int nRadix, int nMaxDigits) {
		if ((0 == strNumber.length()) || (nMaxDigits < strNumber.length())) {
			return false;
		}
		for (int i = 0; i < strNumber.length(); i++) {
			char c = strNumber.charAt(i);
			// Character.digit also accepts non-ASCII digits; the 128 bound keeps only ASCII ones.
			if ((128 <= c) || (0 > Character.digit(c, nRadix))) {
				return false;
			}
		}
		return true;
	}

	private String buildExternalForm() {
		StringBuffer sbUrl = new StringBuffer(SCHEME);
		String strSep = "";

		if (null != m_strDiscId) {
			sbUrl.append(m_strDiscId);
			strSep = ".";
		}
		if (-1 != m_nTitleNumber) {
			sbUrl.append(strSep).append(Integer.toHexString(m_nTitleNumber));
			strSep = ".";
		}
		if (-1 != m_nPlayListId) {
			sbUrl.append(strSep).append(PLAYLIST)
					.append(StringUtil.toZeroPadString(m_nPlayListId, 5));
			if (-1 != m_nPlayItemId) {
				sbUrl.append(".").append(ITEM).append(m_nPlayItemId);
			}
			if (-1 != m_nMarkId) {
				sbUrl.append(".").append(MARK).append(m_nMarkId);
			}
			// Tag order is kept, so "V1:1&A1:2" and "A1:2&V1:1" normalize differently and the
			// locators are not equal.
			for (int i = 0; i < m_vecTags.size(); i++) {
				sbUrl.append((0 == i) ? "." : "&").append(m_vecTags.elementAt(i));
			}
		}
		else if (-1 != m_nJarFileId) {
			sbUrl.append(strSep).append(JAR)
					.append(StringUtil.toZeroPadString(m_nJarFileId, 5));
			if (null != m_strPath) {
				sbUrl.append("/").append(m_strPath);
			}
		}
		else if (-1 != m_nSoundId) {
			sbUrl.append(strSep).append(SOUND)
					.append(StringUtil.toZeroPadString(Integer.toHexString(m_nSoundId), 2));
		}
		return sbUrl.toString();
	}

	/**
	 * @return the normalized form of this locator
	 */
	public String toExternalForm() {
		return m_strExternalForm;
	}

	/**
	 * Two BD locators are equal when their normalized forms are.
	 */
	public boolean equals(Object o) {
		// False for null; the string given to the superclass plays no part, so differently written
		// locators can be equal.
		return (o instanceof BDLocator)
				&& m_strExternalForm.equals(((BDLocator) o).m_strExternalForm);
	}

	public int hashCode() {
		return m_strExternalForm.hashCode();
	}

	/**
	 * @return the disc id in lower case, or null if not given
	 */
	public String getDiscId() {
		return m_strDiscId;
	}

	/**
	 * @return the title number, or -1 if not given
	 */
	public int getTitleNumber() {
		return m_nTitleNumber;
	}

	public int getPlayListId() {
		return m_nPlayListId;
	}

	public int getPlayItemId() {
		return m_nPlayItemId;
	}

	public int getMarkId() {
		return m_nMarkId;
	}

	/**
	 * @return the stream tags as "prefix:number", or null if there are none
	 */
	public String[] getComponentTags() {
		// Null rather than an empty array when there are no tags; otherwise a fresh copy on each
		// call.
		if (m_vecTags.isEmpty()) {
			return null;
		}
		String[] astrTags = new String[m_vecTags.size()];
		m_vecTags.copyInto(astrTags);
		return astrTags;
	}

	public int getPrimaryVideoStreamNumber() {
		return m_anStreams[PRIMARY_VIDEO];
	}

	public int getPrimaryAudioStreamNumber() {
		return m_anStreams[PRIMARY_AUDIO];
	}

	public int getSecondaryVideoStreamNumber() {
		return m_anStreams[SECONDARY_VIDEO];
	}

	public int getSecondaryAudioStreamNumber() {
		return m_anStreams[SECONDARY_AUDIO];
	}

	public int getPGTextStreamNumber() {
		return m_anStreams[PG_TEXT];
	}

	/**
	 * @return the JAR file id, or -1 if this is not a JAR locator
	 */
	public int getJarFileId() {
		return m_nJarFileId;
	}

	/**
	 * @return the path inside the JAR file, without its leading '/', or null if not given
	 */
	public String getPathSegments() {
		return m_strPath;
	}

	/**
	 * At most one of these three is true: PLAYLIST leaves STAGE_START, while JAR and SOUND need
	 * it.
	 */
	public boolean isPlayListItem() {
		return -1 != m_nPlayListId;
	}

	public boolean isJarFileItem() {
		return -1 != m_nJarFileId;
	}

	public boolean isSoundItem() {
		return -1 != m_nSoundId;
	}
}
