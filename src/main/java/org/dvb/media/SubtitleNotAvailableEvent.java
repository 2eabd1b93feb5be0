/*
 * EventObject subtype without data; its class alone tells a SubtitleListener that subtitles are
 * gone.
 */
package org.dvb.media;

import java.util.EventObject;

/**
 * Tells subtitle listeners that subtitles are no longer available.
 */
public class SubtitleNotAvailableEvent extends EventObject {

    public SubtitleNotAvailableEvent(Object source) {
        super(source);
    }

    private static final long serialVersionUID = 1L;
}
