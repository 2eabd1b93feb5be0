/*
 * EventObject subtype with no data beyond its source, the object reporting the status change.
 */
package org.davic.resources;

import java.util.EventObject;

/**
 * Base of the events sent to ResourceStatusListeners.
 */
public class ResourceStatusEvent extends EventObject {

	public ResourceStatusEvent(Object source) {
		super(source);
	}

	private static final long serialVersionUID = 1L;
}
