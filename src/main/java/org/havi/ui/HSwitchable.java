/*
 * Declares the getter and setter of the on/off state, and the getter and setter of the
 * unset-action sound.
 */
package org.havi.ui;

/**
 * An actionable component with an on/off state.
 */
public interface HSwitchable extends HActionable {
    public boolean getSwitchableState();

    public void setSwitchableState(boolean state);

    public void setUnsetActionSound(HSound sound);

    public HSound getUnsetActionSound();
}
