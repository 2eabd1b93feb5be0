/*
 * Stores one priority and one optional object per preference id, in two arrays indexed by the id
 * itself. The setters validate the id and the priority, and isValid checks that every wanted
 * resolution, aspect ratio or rectangle has an object. matchScore walks the common ids, asks isMet
 * whether a configuration has each feature, and adds up the per-preference scores from
 * matchScoreOnePreference. clone gives each copy its own arrays, so a copied template can be
 * changed without touching the original.
 */
package org.havi.ui;

/**
 * Base of the configuration templates: for each preference, a priority (REQUIRED, PREFERRED,
 * DONT_CARE, PREFERRED_NOT or REQUIRED_NOT) and, for the preferences that take one, an object.
 * Every preference starts as DONT_CARE with no object. The devices score their configurations
 * against a template with matchScore.
 */
public abstract class HScreenConfigTemplate implements Cloneable {

	public static final int REQUIRED = 0x01;
	public static final int PREFERRED = 0x02;
	public static final int DONT_CARE = 0x03;
	public static final int PREFERRED_NOT = 0x04;
	public static final int REQUIRED_NOT = 0x05;

	/**
	 * Preference ids double as array indexes. Ids above SCREEN_RECTANGLE, up to MAX_PREFERENCE,
	 * pass checkPreference, but setPreference accepts them only where a subclass widens
	 * isPreferenceWithObj or isPreferenceWithoutObj.
	 */
	public static final int ZERO_BACKGROUND_IMPACT = 0x01;
	public static final int ZERO_VIDEO_IMPACT = 0x03;
	public static final int INTERLACED_DISPLAY = 0x04;
	public static final int FLICKER_FILTERING = 0x05;
	public static final int VIDEO_GRAPHICS_PIXEL_ALIGNED = 0x06;
	public static final int PIXEL_ASPECT_RATIO = 0x07;
	public static final int PIXEL_RESOLUTION = 0x08;
	public static final int SCREEN_RECTANGLE = 0x09;

	/**
	 * Highest preference id of any template (the keep-resolution preference of the video
	 * templates).
	 */
	private static final int MAX_PREFERENCE = 16;

	/**
	 * Score of a REQUIRED preference that is not met (or a REQUIRED_NOT one that is): low enough
	 * that no sum of met preferences brings the score back above zero.
	 */
	private static final int NOT_MATCHED = -10000;

	/**
	 * The arrays have MAX_PREFERENCE + 1 slots so that id 16 is a valid index; slot 0 is never
	 * used.
	 */
	private int[] m_priorities = new int[MAX_PREFERENCE + 1];
	private Object[] m_objects = new Object[MAX_PREFERENCE + 1];

	/**
	 * Objects start null; only the priorities need filling, with DONT_CARE.
	 */
	HScreenConfigTemplate() {
		for (int i = 0; i < m_priorities.length; i++) {
			m_priorities[i] = DONT_CARE;
		}
	}

	public void setPreference(int preference, int priority) {
		checkPreference(preference);
		checkPriority(priority);
		// The range and priority checks come first, so an out-of-range id fails there before this
		// test is reached.
		if (!isPreferenceWithoutObj(preference) && !isPreferenceWithObj(preference)) {
			throw new IllegalArgumentException("unknown preference: " + preference);
		}
		m_priorities[preference] = priority;
		// Clearing the object stops an earlier object from still counting. For example, after
		// setPreference(PIXEL_RESOLUTION, REQUIRED) the object is null, so isValid returns false
		// and isMet returns false for that id.
		m_objects[preference] = null;
	}

	public void setPreference(int preference, Object object, int priority) {
		checkPreference(preference);
		checkPriority(priority);
		// Passing an object for INTERLACED_DISPLAY or FLICKER_FILTERING throws here.
		if (!isPreferenceWithObj(preference)) {
			throw new IllegalArgumentException("preference " + preference + " takes no object");
		}
		m_priorities[preference] = priority;
		m_objects[preference] = object;
	}

	public int getPreferencePriority(int preference) {
		checkPreference(preference);
		return m_priorities[preference];
	}

	/**
	 * Null when the preference has no object.
	 */
	public Object getPreferenceObject(int preference) {
		checkPreference(preference);
		return m_objects[preference];
	}

	/**
	 * Preferences whose value is an object: the configurations whose impact is to be zero, the
	 * one to align pixels with, the pixel aspect ratio, the pixel resolution and the screen
	 * rectangle.
	 */
	boolean isPreferenceWithObj(int preference) {
		return (preference >= ZERO_BACKGROUND_IMPACT && preference <= ZERO_VIDEO_IMPACT)
				|| (preference >= VIDEO_GRAPHICS_PIXEL_ALIGNED && preference <= SCREEN_RECTANGLE);
	}

	boolean isPreferenceWithoutObj(int preference) {
		return preference == INTERLACED_DISPLAY || preference == FLICKER_FILTERING;
	}

	/**
	 * A template is invalid when it asks for a resolution, an aspect ratio or a screen rectangle
	 * (REQUIRED or PREFERRED) without giving one.
	 */
	boolean isValid() {
		// Covers ids 7 to 9, the only preferences whose match depends on the object.
		for (int preference = PIXEL_ASPECT_RATIO; preference <= SCREEN_RECTANGLE; preference++) {
			int priority = m_priorities[preference];
			if ((priority == REQUIRED || priority == PREFERRED) && m_objects[preference] == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sums matchScoreOnePreference over the preferences common to all screen configurations (ids
	 * 1 to 9) that are not DONT_CARE; the subclasses add their own preferences. Negative when a
	 * REQUIRED or REQUIRED_NOT preference is not met.
	 */
	int matchScore(HScreenConfiguration configuration) {
		int score = 0;
		// Example: INTERLACED_DISPLAY REQUIRED and FLICKER_FILTERING PREFERRED. An interlaced
		// configuration without filtering scores 1 + 0 = 1. A non-interlaced one scores -10000 + 1
		// or -10000 + 0, so it stays negative.
		for (int preference = ZERO_BACKGROUND_IMPACT; preference <= SCREEN_RECTANGLE; preference++) {
			int priority = m_priorities[preference];
			if (priority != DONT_CARE) {
				score += matchScoreOnePreference(priority, isMet(preference, configuration));
			}
		}
		return score;
	}

	/**
	 * Score of one preference, given whether the configuration has the feature: 1 when the wish
	 * is met, 0 when a PREFERRED or PREFERRED_NOT one is not, NOT_MATCHED when a REQUIRED or
	 * REQUIRED_NOT one is not.
	 */
	int matchScoreOnePreference(int priority, boolean hasFeature) {
		switch (priority) {
			case REQUIRED:
				return hasFeature ? 1 : NOT_MATCHED;
			case PREFERRED:
				return hasFeature ? 1 : 0;
			case PREFERRED_NOT:
				return hasFeature ? 0 : 1;
			case REQUIRED_NOT:
				return hasFeature ? NOT_MATCHED : 1;
			default:
				// Reached only for DONT_CARE, which matchScore already skips; checkPriority keeps
				// other values out.
				return 0;
		}
	}

	/**
	 * A copy whose priority and object arrays are its own (the objects themselves are shared).
	 */
	protected Object clone() {
		try {
			HScreenConfigTemplate copy = (HScreenConfigTemplate) super.clone();
			// The arrays are cloned, so setPreference on the copy leaves the original's priorities
			// and objects as they were.
			copy.m_priorities = (int[]) m_priorities.clone();
			copy.m_objects = (Object[]) m_objects.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// super.clone does not throw here because the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * The zero-impact and pixel-alignment preferences are always met: the planes of this platform
	 * are independent and aligned.
	 */
	private boolean isMet(int preference, HScreenConfiguration configuration) {
		Object object = m_objects[preference];
		switch (preference) {
			case INTERLACED_DISPLAY:
				return configuration.getInterlaced();
			case FLICKER_FILTERING:
				return configuration.getFlickerFilter();
			case PIXEL_ASPECT_RATIO:
				// equals is called on the template's object, so a null value from the
				// configuration simply gives false.
				return object != null && object.equals(configuration.getPixelAspectRatio());
			case PIXEL_RESOLUTION:
				return object != null && object.equals(configuration.getPixelResolution());
			case SCREEN_RECTANGLE:
				// instanceof is false for null and for any other type, so such an object never
				// matches.
				return object instanceof HScreenRectangle
						&& isSameRectangle((HScreenRectangle) object, configuration.getScreenArea());
			default:
				return true;
		}
	}

	private static boolean isSameRectangle(HScreenRectangle a, HScreenRectangle b) {
		// Compares the four fields one by one, so two distinct rectangles with equal values match;
		// a null screen area never matches.
		return b != null && a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
	}

	private static void checkPriority(int priority) {
		// Relies on the five priorities being the consecutive values 1 to 5.
		if (priority < REQUIRED || priority > REQUIRED_NOT) {
			throw new IllegalArgumentException("unknown priority: " + priority);
		}
	}

	private static void checkPreference(int preference) {
		if (preference < ZERO_BACKGROUND_IMPACT || preference > MAX_PREFERENCE) {
			throw new IllegalArgumentException("unknown preference: " + preference);
		}
	}
}
