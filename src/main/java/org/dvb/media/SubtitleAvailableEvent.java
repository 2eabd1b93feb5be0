/*
 * EventObject subtype with no data; its class alone tells a SubtitleListener that subtitles became
 * available.
 */
package org.dvb.media;

import java.util.EventObject;

/**
 * Tells subtitle listeners that subtitles have become available.
 */
public class SubtitleAvailableEvent extends EventObject {

    public SubtitleAvailableEvent(Object source) {
        super(source);
    }

    private static final long serialVersionUID = 1L;
}
