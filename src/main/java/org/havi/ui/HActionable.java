/*
 * Combines navigation and action input, adding an HSound for the action.
 */
package org.havi.ui;

/**
 * A navigable component that can be actioned, with a sound played on action.
 */
public interface HActionable extends HNavigable, HActionInputPreferred {
    public void setActionSound(HSound sound);

    public HSound getActionSound();
}
