/*
 * A single method that receives the marked-up text, the graphics context, the component and its
 * insets.
 */
package org.havi.ui;

import java.awt.Graphics;
import java.awt.Insets;

/**
 * Lays out and draws the text of an HVisible.
 */
public interface HTextLayoutManager {
    public void render(String markedUpString, Graphics g, HVisible v, Insets insets);
}
