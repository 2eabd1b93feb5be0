package org.havi.ui.event;

import java.awt.event.KeyListener;

/**
 * Receives the {@link HKeyEvent}s of text components.
 */
public interface HKeyListener extends KeyListener
{
}
