/*
 * Declares a focusable component's navigation: a target for focus moves per key (set one at a time
 * or for all four directions at once), a selected query, sounds kept for gaining and losing focus,
 * and focus listeners.
 */
package org.havi.ui;

import org.havi.ui.event.HFocusListener;

/**
 * A component that takes the focus and moves it to its neighbours by key.
 */
public interface HNavigable extends HNavigationInputPreferred {
    public void setMove(int keyCode, HNavigable target);

    public HNavigable getMove(int keyCode);

    public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right);

    public boolean isSelected();

    public void setGainFocusSound(HSound sound);

    public void setLoseFocusSound(HSound sound);

    public HSound getGainFocusSound();

    public HSound getLoseFocusSound();

    public void addHFocusListener(HFocusListener l);

    public void removeHFocusListener(HFocusListener l);
}
