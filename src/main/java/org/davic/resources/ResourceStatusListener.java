package org.davic.resources;

import java.util.EventListener;

/**
 * Listener for changes of the status of the resources of a ResourceServer.
 */
public interface ResourceStatusListener extends EventListener {

	/**
	 * Called when the status of a resource changes.
	 * @param event the event describing the change.
	 */
	void statusChanged(ResourceStatusEvent event);
}
