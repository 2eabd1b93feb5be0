/*
 * Declares a look: drawing a component in a state, reacting to change data, and reporting minimum,
 * preferred and maximum sizes, opacity and insets.
 */
package org.havi.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Draws an HVisible and tells its sizes.
 */
public interface HLook {
    public void showLook(Graphics g, HVisible visible, int state);

    public void widgetChanged(HVisible visible, HChangeData[] changes);

    public Dimension getMinimumSize(HVisible hvisible);

    public Dimension getPreferredSize(HVisible hvisible);

    public Dimension getMaximumSize(HVisible hvisible);

    public boolean isOpaque(HVisible visible);

    public Insets getInsets(HVisible visible);
}
