/*
 * Stores each preference's object and priority in two maps keyed by the preference constant, and
 * setPreference replaces both together. An unset preference reads back as a null object with
 * UNNECESSARY priority. HSceneFactory.getBestScene reads the location and dimension entries and
 * tests whether their priority is REQUIRED.
 */
package org.havi.ui;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * What an application asks of its scene (HSceneFactory.getBestScene): its location and size, in
 * pixels or in normalised screen coordinates, each REQUIRED, PREFERRED or UNNECESSARY (the
 * default).
 */
public class HSceneTemplate {

	/**
	 * The only priorities setPreference accepts; any other value throws.
	 */
	public static final int REQUIRED = 0x01;
	public static final int PREFERRED = 0x02;
	public static final int UNNECESSARY = 0xFFFF;

	/**
	 * As the SCENE_PIXEL_DIMENSION object: the whole graphics plane.
	 */
	public static final Dimension LARGEST_PIXEL_DIMENSION = new Dimension(-1, -1);

	/** Object: the HGraphicsConfiguration of the scene. */
	public static final int GRAPHICS_CONFIGURATION = 0x00;
	/** Object: a java.awt.Point, in pixels of the graphics plane. */
	public static final int SCENE_PIXEL_LOCATION = 0x01;
	/** Object: a java.awt.Dimension, in pixels, or LARGEST_PIXEL_DIMENSION. */
	public static final int SCENE_PIXEL_DIMENSION = 0x02;
	/** Object: an HScreenPoint. */
	public static final int SCENE_SCREEN_LOCATION = 0x04;
	/** Object: an HScreenDimension. */
	public static final int SCENE_SCREEN_DIMENSION = 0x08;

	/**
	 * The object may be null; setting the same preference again replaces both its object and its
	 * priority.
	 */
	private Map m_objects = new HashMap();
	private Map m_priorities = new HashMap();

	public HSceneTemplate() {
	}

	public void setPreference(int preference, Object object, int priority) {
		// Checked before anything is stored, so neither map changes on a bad priority.
		if (priority != REQUIRED && priority != PREFERRED && priority != UNNECESSARY) {
			throw new IllegalArgumentException("unknown priority: " + priority);
		}
		// The preference number itself is not checked; any int becomes a key.
		Integer key = new Integer(preference);
		m_objects.put(key, object);
		m_priorities.put(key, new Integer(priority));
	}

	/**
	 * Null when the preference is not set.
	 */
	public Object getPreferenceObject(int preference) {
		return m_objects.get(new Integer(preference));
	}

	public int getPreferencePriority(int preference) {
		Integer priority = (Integer) m_priorities.get(new Integer(preference));
		// An unset preference reports UNNECESSARY, which getBestScene never treats as required.
		return (null == priority) ? UNNECESSARY : priority.intValue();
	}
}
