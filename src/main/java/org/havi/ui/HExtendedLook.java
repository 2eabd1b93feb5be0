/*
 * Splits a look's drawing into three calls on the same graphics, component and state: background,
 * content and borders, each made on its own.
 */
package org.havi.ui;

import java.awt.Graphics;

/**
 * A look that draws in three steps: background, content, borders.
 */
public interface HExtendedLook extends HLook {
    public void fillBackground(Graphics g, HVisible visible, int state);

    public void renderBorders(Graphics g, HVisible visible, int state);

    public void renderVisible(Graphics g, HVisible visible, int state);
}
