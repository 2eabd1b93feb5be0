package org.havi.ui.event;

import java.awt.event.ActionListener;

/**
 * Receives the {@link HActionEvent}s of actionable components.
 */
public interface HActionListener extends ActionListener
{
}
