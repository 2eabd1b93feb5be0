package org.bluray.ti;

import java.util.EventListener;

/**
 * DiscStatusListener.java<br>
 * Listener for <code>DiscStatusEvent</code>s, registered through <code>DiscManager</code>.
 */
public interface DiscStatusListener extends EventListener {
	/**
	 * Called when the disc status changes.
	 * @param event the disc status event
	 */
	public void receiveDiscStatusEvent(DiscStatusEvent event);
}
