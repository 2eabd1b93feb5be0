/*
 * An AWTEvent whose source is typed as a keyboard-input component; the id passed to the
 * constructor tells which kind of change it reports.
 */
package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HKeyboardInputPreferred;

/**
 * Signals a change of the text, caret or edit mode of an {@link HKeyboardInputPreferred}
 * component.
 */
public class HTextEvent extends AWTEvent
{
    private static final long serialVersionUID = -4524924138411512412L;

    public HTextEvent(HKeyboardInputPreferred source, int id)
    {
        super(source, id);
    }

}
