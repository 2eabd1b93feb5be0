/*
 * Abstract event whose source is the selecting controller: getController casts getSource back to
 * Controller, and getSelection returns the array passed to the constructor itself, not a copy.
 */
package javax.tv.media;

import java.util.EventObject;

import javax.media.Controller;
import javax.tv.locator.Locator;

/**
 * Base class of the events that report a media selection. It carries the controller that made the
 * selection and the selected locators.
 */
public abstract class MediaSelectEvent extends EventObject {

    private Locator[] m_selection;

    public MediaSelectEvent(Controller source, Locator[] selection) {
        super(source);
        m_selection = selection;
    }

    public Controller getController() {
        return (Controller) getSource();
    }

    public Locator[] getSelection() {
        return m_selection;
    }
}
