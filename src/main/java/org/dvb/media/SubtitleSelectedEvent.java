/*
 * Carries only its source; its class tells a SubtitleListener that a subtitle stream is now
 * selected.
 */
package org.dvb.media;

import java.util.EventObject;

/**
 * Tells subtitle listeners that a subtitle stream has been selected.
 */
public class SubtitleSelectedEvent extends EventObject {

    public SubtitleSelectedEvent(Object source) {
        super(source);
    }

    private static final long serialVersionUID = 1L;
}
