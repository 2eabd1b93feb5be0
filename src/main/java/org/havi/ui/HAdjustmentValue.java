/*
 * Navigable, adjustable component whose unit and block increments are set and read, with
 * HAdjustmentListeners registering for value changes and an HSound attached to adjustments.
 */
package org.havi.ui;

import org.havi.ui.event.HAdjustmentListener;

/**
 * A navigable component with a value adjusted in unit and block steps.
 */
public interface HAdjustmentValue extends HNavigable, HAdjustmentInputPreferred {
    public void setUnitIncrement(int increment);

    public int getUnitIncrement();

    public void setBlockIncrement(int increment);

    public int getBlockIncrement();

    public void addAdjustmentListener(HAdjustmentListener l);

    public void removeAdjustmentListener(HAdjustmentListener l);

    public void setAdjustmentSound(HSound sound);

    public HSound getAdjustmentSound();
}
