package org.havi.ui.event;

import java.awt.Component;

/**
 * HAVi key event, an {@link HRcEvent} for key input.
 */
public class HKeyEvent extends HRcEvent
{

    private static final long serialVersionUID = -9188812271447853243L;

    /**
     * The HKeyEvent class constructor initializes a new key code event with key
     * char information.
     */
    public HKeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar)
    {
        // Both constructors delegate to HRcEvent; this one also passes the key char, the other
        // leaves it to HRcEvent.
        super(source, id, when, modifiers, keyCode, keyChar);
    }

    /**
     * The HKeyEvent class constructor initializes a new key code event without
     * key char information.
     */
    public HKeyEvent(Component source, int id, long when, int modifiers, int keyCode)
    {
        super(source, id, when, modifiers, keyCode);
    }

}
