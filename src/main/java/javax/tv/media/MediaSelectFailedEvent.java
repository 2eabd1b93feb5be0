/*
 * Concrete failure event that passes the controller and the selected locators unchanged to
 * MediaSelectEvent.
 */
package javax.tv.media;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * Reports that a media selection failed.
 */
public class MediaSelectFailedEvent extends MediaSelectEvent {

    public MediaSelectFailedEvent(Controller source, Locator[] selection) {
        super(source, selection);
    }
}
