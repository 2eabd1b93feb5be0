package org.davic.media;

import javax.media.Control;

/**
 * Control that asks for a MediaTimeEvent when the media reaches a given media time.
 */
public interface MediaTimeEventControl extends Control {

	/**
	 * Asks for a MediaTimeEvent of the given id when the media time is reached.
	 * @param listener the listener to notify.
	 * @param mediaTime the media time to wait for.
	 * @param id the id the event will carry.
	 */
	void notifyWhen(MediaTimeEventListener listener, long mediaTime, int id);

	/**
	 * Asks for a MediaTimeEvent when the media time is reached.
	 * @param listener the listener to notify.
	 * @param mediaTime the media time to wait for.
	 */
	void notifyWhen(MediaTimeEventListener listener, long mediaTime);
}
