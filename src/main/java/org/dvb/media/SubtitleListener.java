/*
 * One callback for every subtitle change; the argument is typed EventObject so it takes all four
 * subtitle event classes.
 */
package org.dvb.media;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listener told when the availability or selection of subtitles changes.
 */
public interface SubtitleListener extends EventListener {

    void subtitleStatusChanged(EventObject event);
}
