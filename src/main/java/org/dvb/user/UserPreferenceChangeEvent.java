/*
 * EventObject subtype whose source is the preference name string, so getSource returns that name,
 * not the object that wrote it.
 */
package org.dvb.user;

import java.util.EventObject;

/**
 * Sent when a preference has been written; the source is the name of the preference.
 */
public class UserPreferenceChangeEvent extends EventObject {

	/**
	 * @param preferenceName the name of the preference written.
	 */
	public UserPreferenceChangeEvent(String preferenceName) {
		super(preferenceName);
	}

	private static final long serialVersionUID = 1L;
}
