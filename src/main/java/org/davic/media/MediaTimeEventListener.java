package org.davic.media;

import java.util.EventListener;

/**
 * Listener notified with a MediaTimeEvent when a requested media time is reached.
 */
public interface MediaTimeEventListener extends EventListener {

	/**
	 * Called when the media time given to MediaTimeEventControl.notifyWhen is reached.
	 * @param e the event carrying the media time and the event id.
	 */
	void receiveMediaTimeEvent(MediaTimeEvent e);
}
