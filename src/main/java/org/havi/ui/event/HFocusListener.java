package org.havi.ui.event;

import java.awt.event.FocusListener;

/**
 * Receives the {@link HFocusEvent}s of navigable components.
 */
public interface HFocusListener extends FocusListener
{
}
