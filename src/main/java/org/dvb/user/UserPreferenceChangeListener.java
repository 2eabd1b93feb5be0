/*
 * Single callback receiving an event each time a user preference is written.
 */
package org.dvb.user;

import java.util.EventListener;

/**
 * Listener told when a preference has been written.
 */
public interface UserPreferenceChangeListener extends EventListener {

	void receiveUserPreferenceChangeEvent(UserPreferenceChangeEvent e);
}
