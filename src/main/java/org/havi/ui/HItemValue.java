/*
 * Combines focus navigation and selection input with listeners for item changes and a sound kept
 * for selection.
 */
package org.havi.ui;

import org.havi.ui.event.HItemListener;

/**
 * A navigable component holding a list of items that can be selected.
 */
public interface HItemValue extends HNavigable, HSelectionInputPreferred {
    public void addItemListener(HItemListener l);

    public void removeItemListener(HItemListener l);

    public void setSelectionSound(HSound sound);

    public HSound getSelectionSound();
}
