/*
 * Declares keyboard text input as an edit-mode flag, an input type built from the INPUT_ flags, a
 * set of accepted characters, and handlers for text and key events.
 */
package org.havi.ui;

import org.havi.ui.event.HKeyEvent;
import org.havi.ui.event.HTextEvent;

/**
 * A component that takes text from the keyboard; the input type is a mask of INPUT_ flags.
 */
public interface HKeyboardInputPreferred {
    /**
     * The flags are distinct powers of two, so they can be ORed, e.g. INPUT_NUMERIC | INPUT_ALPHA
     * is 3.
     */
    public static final int INPUT_NUMERIC = 1;

    public static final int INPUT_ALPHA = 2;

    public static final int INPUT_ANY = 4;

    public static final int INPUT_CUSTOMIZED = 8;

    public boolean getEditMode();

    public void setEditMode(boolean edit);

    public int getType();

    public char[] getValidInput();

    public void processHTextEvent(HTextEvent evt);

    public void processHKeyEvent(HKeyEvent evt);
}
