package org.dvb.media;

import java.util.EventListener;

/**
 * Listener for changes of the video format.
 */
public interface VideoFormatListener extends EventListener {
}
