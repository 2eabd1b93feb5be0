package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.TitleComponent;
import org.bluray.ti.TitleInformationType;
import org.davic.net.InvalidLocatorException;

public class BDJServiceComponent implements TitleComponent {

	/**
	 * AV stream kinds passed to setStreamType; getLocator maps 1, 2, 5, 6 and 3 to the tags V1,
	 * A1, V2, A2 and P, and returns null for IG, PIP or any other value.
	 */
	public static final int PRIMARY_VIDEO = 1;
	public static final int PRIMARY_AUDIO = 2;
	public static final int PG = 3;
	public static final int IG = 4;
	public static final int SECONDARY_VIDEO = 5;
	public static final int SECONDARY_AUDIO = 6;
	public static final int PIP = 7;
	// Coding types of a component stream
	private static final int DOLBY_AC3L_AUDIO = 1;
	private static final int DOLBY_DIGITAL_PLUS_AUDIO = 2;
	private static final int DOLBY_LOSSLESS_AUDIO = 3;
	private static final int DTS_AUDIO = 4;
	private static final int DTS_HD_AUDIO = 5;
	private static final int INTERACTIVE_GRAPHICS = 6;
	private static final int LPCM_AUDIO = 7;
	private static final int MPEG2_VIDEO = 8;
	private static final int MPEG4_AVC_VIDEO = 9;
	private static final int PRESENTATION_GRAPHICS = 10;
	private static final int SMPTE_VC1_VIDEO = 11;
	private static final int TEXT_SUBTITLE = 12;

	/**
	 * Every int field uses -1 as "not set"; for m_nComponentStreamType it also means "not fetched
	 * yet".
	 */
	private int m_nAVStreamType = -1;
	private int m_nServiceComponentId = -1;
	/**
	 * Filled lazily by either getCodingType or getStreamType; if the helper returns -1 it stays
	 * -1, so the next call asks the helper again.
	 */
	private int m_nComponentStreamType = -1;
	private int m_nPlayItemId = -1;
	private int m_nTitleNumber = -1;
	/**
	 * Language cache; null means not fetched, so a null result from the helper is requested again
	 * on the next call.
	 */
	private String m_nLanguage = null;
	private String m_szPlayListName = null;

	public BDJServiceComponent() {
		
	}

	public void setPlayItemId(int PlayItemId) {
		this.m_nPlayItemId = PlayItemId;
	}

	public void setComponentId(int ComponentId) {
		this.m_nServiceComponentId = ComponentId;
	}

	public void setPlayListName(String PlayListName) {
		this.m_szPlayListName = PlayListName;
	}

	public void setStreamType(int StreamType) {
		this.m_nAVStreamType = StreamType;
	}

	public void setTitle(int TitleNumber) {
		this.m_nTitleNumber = TitleNumber;
	}

	@Override
	public CodingType getCodingType() {
		// Same lazy fetch as in getStreamType, so whichever runs first fills the shared cache.
		if (-1 == m_nComponentStreamType) {
			m_nComponentStreamType = BDJTitleInfoHelper.getStreamTypeFormC(this.m_szPlayListName,
					this.m_nPlayItemId, m_nServiceComponentId,m_nAVStreamType);
		}

		if (-1 == m_nComponentStreamType) {
			// The helper could not resolve the stream; codes outside 1 to 12 also fall through to
			// the throw at the end.
			throw new TitleInfoError();
		} else if (DOLBY_AC3L_AUDIO == m_nComponentStreamType) {
			return CodingType.DOLBY_AC3_AUDIO;
		} else if (DOLBY_DIGITAL_PLUS_AUDIO == m_nComponentStreamType) {
			return CodingType.DOLBY_DIGITAL_PLUS_AUDIO;
		} else if (DOLBY_LOSSLESS_AUDIO == m_nComponentStreamType) {
			return CodingType.DOLBY_LOSSLESS_AUDIO;
		} else if (DTS_AUDIO == m_nComponentStreamType) {
			return CodingType.DTS_AUDIO;

		} else if (DTS_HD_AUDIO == m_nComponentStreamType) {
			return CodingType.DTS_HD_AUDIO;
		} else if (INTERACTIVE_GRAPHICS == m_nComponentStreamType) {
			return CodingType.INTERACTIVE_GRAPHICS;

		} else if (LPCM_AUDIO == m_nComponentStreamType) {
			return CodingType.LPCM_AUDIO;
		} else if (MPEG4_AVC_VIDEO == m_nComponentStreamType) {
			return CodingType.MPEG4_AVC_VIDEO;
		} else if (MPEG2_VIDEO == m_nComponentStreamType) {
			return CodingType.MPEG2_VIDEO;
		} else if (PRESENTATION_GRAPHICS == m_nComponentStreamType) {
			return CodingType.PRESENTATION_GRAPHICS;
		} else if (SMPTE_VC1_VIDEO == m_nComponentStreamType) {
			return CodingType.SMPTE_VC1_VIDEO;
		} else if (TEXT_SUBTITLE == m_nComponentStreamType) {
			return CodingType.TEXT_SUBTITLE;
		}

		throw new TitleInfoError();
	}

	@Override
	public int getStreamNumber() {
		// No lookup: the stream number is simply the component id given to setComponentId.
		return m_nServiceComponentId;
	}

	@Override
	public int getSubPathId() {
		int SubPathId = BDJTitleInfoHelper.getSubPathIdFromC(this.m_szPlayListName,
				this.m_nPlayItemId, m_nServiceComponentId,m_nAVStreamType);
		// -2 is the only value treated as failure, and the error carries the helper's HRESULT
		// value; every other value, -1 included, is returned unchanged.
		if (-2 == SubPathId) {
			throw new TitleInfoError(BDJTitleInfoHelper.getHRESULTValue());
		}
		return SubPathId;
	}

	@Override
	public String getAssociatedLanguage() {
		if (null == m_nLanguage) {
			this.m_nLanguage = BDJTitleInfoHelper.getLanguageFromC(this.m_szPlayListName,
					this.m_nPlayItemId, m_nServiceComponentId,m_nAVStreamType);
		}
		return this.m_nLanguage;
	}

	@Override
	public String getName() {
		// getLocator returns null for stream types without a tag, giving a null name, and it
		// throws TitleInfoError when the play list or item is unset.
		BDLocator Lctor = (BDLocator) getLocator();
		if (null == Lctor)
			return null;
		else
			return Lctor.toExternalForm();
	}

	@Override
	public Service getService() {
		// A new TitleImp is created on each call from the title number.
		return new TitleImp(this.m_nTitleNumber);
	}

	@Override
	public StreamType getStreamType() {
		if (-1 == m_nComponentStreamType) {
			m_nComponentStreamType = BDJTitleInfoHelper.getStreamTypeFormC(this.m_szPlayListName,
					this.m_nPlayItemId, m_nServiceComponentId,m_nAVStreamType);
		}

		if (-1 == m_nComponentStreamType) {

			throw new TitleInfoError();

		} else if ((DOLBY_AC3L_AUDIO == m_nComponentStreamType)
				|| (DOLBY_DIGITAL_PLUS_AUDIO == m_nComponentStreamType)
				|| (DOLBY_LOSSLESS_AUDIO == m_nComponentStreamType) || (DTS_AUDIO == m_nComponentStreamType)
				|| (DTS_HD_AUDIO == m_nComponentStreamType)
				|| (LPCM_AUDIO == m_nComponentStreamType)) {
			// The six audio codes give AUDIO, interactive graphics gives DATA, PG and text
			// subtitles give SUBTITLES, and the three video codes give VIDEO.
			return StreamType.AUDIO;
		} else if (INTERACTIVE_GRAPHICS == m_nComponentStreamType) {
			return StreamType.DATA;
		} else if ((PRESENTATION_GRAPHICS == m_nComponentStreamType)
				|| (TEXT_SUBTITLE == m_nComponentStreamType)) {
			return StreamType.SUBTITLES;
		} else if ((MPEG2_VIDEO == m_nComponentStreamType)
				|| (MPEG4_AVC_VIDEO == m_nComponentStreamType)
				|| (SMPTE_VC1_VIDEO == m_nComponentStreamType)) {
			return StreamType.VIDEO;
		} else
			throw new TitleInfoError();

	}

	@Override
	public Locator getLocator() {
		String szUrl = null;
		BDLocator Lctor = null;
		
		// Both values are needed for every URL below, so the check runs before the stream type is
		// examined.
		if ((m_szPlayListName == null) || (m_nPlayItemId == -1))
			throw new TitleInfoError();
		
		if (PRIMARY_VIDEO == m_nAVStreamType) {
			szUrl = new StringBuffer().append("bd://PLAYLIST:")
					 .append(this.m_szPlayListName)
					 .append(".ITEM:").append(this.m_nPlayItemId).append(".V1:")
					 .append(this.m_nServiceComponentId).toString();
			
		}
		else if (PRIMARY_AUDIO == m_nAVStreamType) {
			
			szUrl = new StringBuffer().append("bd://PLAYLIST:")
					 .append(this.m_szPlayListName)
					 .append(".ITEM:").append(this.m_nPlayItemId).append(".A1:")
					 .append(this.m_nServiceComponentId).toString();
		}
		else if (SECONDARY_VIDEO == m_nAVStreamType) {
			
			szUrl = new StringBuffer().append("bd://PLAYLIST:")
					 .append(this.m_szPlayListName)
					 .append(".ITEM:").append(this.m_nPlayItemId).append(".V2:")
					 .append(this.m_nServiceComponentId).toString();
		}
		else if (SECONDARY_AUDIO == m_nAVStreamType) {
			
			szUrl = new StringBuffer().append("bd://PLAYLIST:")
					 .append(this.m_szPlayListName)
					 .append(".ITEM:").append(this.m_nPlayItemId).append(".A2:")
					 .append(this.m_nServiceComponentId).toString();
			
		}
		else if (PG == m_nAVStreamType) {
			
			// Presentation graphics use the tag P with no number, unlike the video and audio tags.
			szUrl = new StringBuffer().append("bd://PLAYLIST:")
									  .append(this.m_szPlayListName)
									  .append(".ITEM:")
									  .append(this.m_nPlayItemId)
									  .append(".P:")
									  .append(this.m_nServiceComponentId)
									  .toString();
			
		}
		else {
			return null; // not supported...
		}

		try {
			Lctor = new BDLocator(szUrl);
		} catch (InvalidLocatorException e) {
			// The checked InvalidLocatorException is rethrown as the unchecked TitleInfoError.
			throw new TitleInfoError("BDServiceComponent.getLocator() design error");
		}
		
		
		return Lctor;
	}

	@Override
	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	@Override
	public Date getUpdateTime() {
		String szPlaylist = null;
		
		// The play list name is preferred; otherwise the item id is zero-padded to five places by
		// StringUtil before ".mpls" is added.
		if (null != this.m_szPlayListName) {
			szPlaylist = m_szPlayListName;
		} else if (-1 != this.m_nPlayItemId) {
			szPlaylist = StringUtil.toZeroPadString(this.m_nPlayItemId, 5);
		}
		
		String szTime = BDJTitleInfoHelper.getUpdateTimeFromC(
                new StringBuffer().append(szPlaylist).append(".mpls").toString());

		// The helper's string is split on '/' into year, month and day in that order; a
		// non-numeric part throws NumberFormatException, and fewer than three parts throw
		// ArrayIndexOutOfBoundsException.
		String[] szTimeSplit = StringUtil.split(szTime, '/');
		int nYear = (int) Long.parseLong(szTimeSplit[0]);
		int nMonth = (int) Long.parseLong(szTimeSplit[1]);
		int nDay = (int) Long.parseLong(szTimeSplit[2]);

		Calendar cal = Calendar.getInstance();
		// Calendar months start at zero, so month 3 becomes 2; hour, minute and second keep the
		// current time taken by getInstance.
		cal.set(nYear, nMonth - 1, nDay);
		
		return cal.getTime();
	}
}
