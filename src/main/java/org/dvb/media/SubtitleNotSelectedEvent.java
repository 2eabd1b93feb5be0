/*
 * Carries only its source; its class tells a SubtitleListener that the subtitle selection was
 * cleared.
 */
package org.dvb.media;

import java.util.EventObject;

/**
 * Tells subtitle listeners that no subtitle stream is selected any more.
 */
public class SubtitleNotSelectedEvent extends EventObject {

    public SubtitleNotSelectedEvent(Object source) {
        super(source);
    }

    private static final long serialVersionUID = 1L;
}
