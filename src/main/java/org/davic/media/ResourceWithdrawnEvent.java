/*
 * ControllerEvent subtype whose only data is the source controller, passed straight to
 * ControllerEvent.
 */
package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

/**
 * Posted by a player whose presentation resource has been taken away.
 */
public class ResourceWithdrawnEvent extends ControllerEvent {

	public ResourceWithdrawnEvent(Controller source) {
		super(source);
	}

	private static final long serialVersionUID = 1L;
}
