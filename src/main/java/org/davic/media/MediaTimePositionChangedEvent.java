/*
 * RestartingEvent subtype with no fields of its own; the constructor passes the source, previous,
 * current and target states and media time unchanged.
 */
package org.davic.media;

import javax.media.Controller;
import javax.media.RestartingEvent;
import javax.media.Time;

/**
 * Posted by a started player whose media time position has been changed.
 */
public class MediaTimePositionChangedEvent extends RestartingEvent {

	public MediaTimePositionChangedEvent(Controller source, int previous,
			int current, int target, Time mediaTime) {
		super(source, previous, current, target, mediaTime);
	}

	private static final long serialVersionUID = 1L;
}
