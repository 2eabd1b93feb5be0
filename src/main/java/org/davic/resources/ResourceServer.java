/*
 * Pairs the registration and removal of the ResourceStatusListeners that receive resource status
 * events.
 */
package org.davic.resources;

/**
 * Manages resources and tells listeners about changes of their status.
 */
public interface ResourceServer {

	void addResourceStatusEventListener(ResourceStatusListener listener);

	void removeResourceStatusEventListener(ResourceStatusListener listener);
}
