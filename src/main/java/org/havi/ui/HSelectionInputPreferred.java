/*
 * Declares the selection-mode flag and the method through which item events are delivered to a
 * selectable component.
 */
package org.havi.ui;

import org.havi.ui.event.HItemEvent;

/**
 * An oriented component whose items are selected by item events.
 */
public interface HSelectionInputPreferred extends HOrientable {
    public boolean getSelectionMode();

    public void setSelectionMode(boolean edit);

    public void processHItemEvent(HItemEvent evt);
}
