/*
 * A single callback, valueChanged, that receives the adjustment event of a component.
 */
package org.havi.ui.event;

import java.util.EventListener;

/**
 * Receives the {@link HAdjustmentEvent}s of adjustable components.
 */
public interface HAdjustmentListener extends EventListener
{
    public void valueChanged(HAdjustmentEvent e);

}
