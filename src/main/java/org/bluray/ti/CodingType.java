/*
 * Typesafe enumeration of stream coding types: the only instances here are the public constants,
 * each holding the name that toString returns. equals is not overridden, so two coding types are
 * equal only when they are the same constant.
 */
package org.bluray.ti;

/**
 * CodingType.java<br>
 * The coding types of the elementary streams of a title component.
 */
public class CodingType {
	public static final CodingType DOLBY_AC3_AUDIO = new CodingType("DOLBY_AC3_AUDIO");
	public static final CodingType DOLBY_DIGITAL_PLUS_AUDIO = new CodingType("DOLBY_DIGITAL_PLUS_AUDIO");
	public static final CodingType DOLBY_LOSSLESS_AUDIO = new CodingType("DOLBY_LOSSLESS_AUDIO");
	public static final CodingType DTS_AUDIO = new CodingType("DTS_AUDIO");
	public static final CodingType DTS_HD_AUDIO = new CodingType("DTS_HD_AUDIO");
	public static final CodingType INTERACTIVE_GRAPHICS = new CodingType("INTERACTIVE_GRAPHICS");
	public static final CodingType LPCM_AUDIO = new CodingType("LPCM_AUDIO");
	public static final CodingType MPEG2_VIDEO = new CodingType("MPEG2_VIDEO");
	public static final CodingType MPEG4_AVC_VIDEO = new CodingType("MPEG4_AVC_VIDEO");
	public static final CodingType PRESENTATION_GRAPHICS = new CodingType("PRESENTATION_GRAPHICS");
	public static final CodingType SMPTE_VC1_VIDEO = new CodingType("SMPTE_VC1_VIDEO");
	public static final CodingType TEXT_SUBTITLE = new CodingType("TEXT_SUBTITLE");

	/**
	 * Set once by the constructor and never changed.
	 */
	private String m_szName;

	/**
	 * CodingType
	 * @param name the name of the coding type
	 */
	protected CodingType(String name) {
		// Protected, so only subclasses and this package can make further instances; a null name
		// makes toString return null.
		m_szName = name;
	}

	/**
	 * Returns the name of the coding type.
	 * @return String
	 */
	public String toString() {
		return m_szName;
	}
}
