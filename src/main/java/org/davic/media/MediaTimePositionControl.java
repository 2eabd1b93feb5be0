package org.davic.media;

import javax.media.Control;
import javax.media.Time;

/**
 * Control that sets and reads the media time position of the media.
 */
public interface MediaTimePositionControl extends Control {

	/**
	 * Sets the media time position.
	 * @param mediaTime the new media time position.
	 * @return the media time position actually set.
	 */
	Time setMediaTimePosition(Time mediaTime);

	/**
	 * Gets the media time position.
	 * @return the current media time position.
	 */
	Time getMediaTimePosition();
}
