/*
 * Concrete success event; the controller and the selection pass unchanged to MediaSelectEvent,
 * which stores and returns them.
 */
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * Reports that a media selection succeeded.
 */
public class MediaSelectSucceededEvent extends MediaSelectEvent {

    public MediaSelectSucceededEvent(Controller source, Locator[] selection) {
        super(source, selection);
    }
}
