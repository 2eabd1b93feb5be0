/*
 * Two callbacks: textChanged for a change of the text and caretMoved for a move of the caret.
 */
package org.havi.ui.event;

import java.util.EventListener;

/**
 * Receives the {@link HTextEvent}s of text components.
 */
public interface HTextListener extends EventListener
{
    public void textChanged(HTextEvent e);

    public void caretMoved(HTextEvent e);

}
