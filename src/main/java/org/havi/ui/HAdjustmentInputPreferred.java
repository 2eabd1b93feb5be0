/*
 * Oriented component with an adjust-mode flag and a handler for incoming HAdjustmentEvents.
 */
package org.havi.ui;

import org.havi.ui.event.HAdjustmentEvent;

/**
 * An oriented component whose value is adjusted by adjustment events.
 */
public interface HAdjustmentInputPreferred extends HOrientable {
    public boolean getAdjustMode();

    public void setAdjustMode(boolean adjust);

    public void processHAdjustmentEvent(HAdjustmentEvent evt);
}
