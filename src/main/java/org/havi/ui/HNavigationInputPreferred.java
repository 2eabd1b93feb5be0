/*
 * Declares which keys move the focus and how focus events reach the component.
 */
package org.havi.ui;

import org.havi.ui.event.HFocusEvent;

/**
 * A component that takes the focus.
 */
public interface HNavigationInputPreferred {
    public int[] getNavigationKeys();

    public void processHFocusEvent(HFocusEvent evt);
}
