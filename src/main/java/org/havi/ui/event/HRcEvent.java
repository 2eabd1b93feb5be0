/*
 * A KeyEvent subclass that adds six coloured-key codes next to the AWT ones. It has two
 * constructors that both pass straight to KeyEvent; the shorter one supplies no character.
 */
package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A key event from the remote control, with the key codes of the coloured keys.
 */
public class HRcEvent extends KeyEvent
{
    private static final long serialVersionUID = 4233417453893580512L;

    /**
     * The coloured keys, 403 to 408, apart from the java.awt.event.KeyEvent codes; the first four
     * are red, green, yellow and blue.
     */
    public static final int VK_COLORED_KEY_0 = 403;

    public static final int VK_COLORED_KEY_1 = 404;

    public static final int VK_COLORED_KEY_2 = 405;

    public static final int VK_COLORED_KEY_3 = 406;

    public static final int VK_COLORED_KEY_4 = 407;

    public static final int VK_COLORED_KEY_5 = 408;

    public HRcEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar)
    {
        super(source, id, when, modifiers, keyCode, keyChar);
    }

    public HRcEvent(Component source, int id, long when, int modifiers, int keyCode)
    {
        // CHAR_UNDEFINED stands in as the key character, so callers of this constructor need not
        // pass one for keys such as the coloured ones.
        super(source, id, when, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
    }

}
