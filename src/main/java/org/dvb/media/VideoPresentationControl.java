/*
 * Queries and adjusts how decoded video is shown: input and output sizes, the active and total
 * video areas as HScreenRectangles, both relative and on screen, clipping through AWT Rectangles,
 * the supported and current scaling factors on each axis as float arrays, and the positioning
 * capability as a byte.
 */
package org.dvb.media;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.media.Control;

import org.havi.ui.HScreenRectangle;

/**
 * Control of the presentation of video: its size, area on the screen, clipping and scaling.
 */
public interface VideoPresentationControl extends Control {

    Dimension getInputVideoSize();

    Dimension getVideoSize();

    HScreenRectangle getActiveVideoArea();

    HScreenRectangle getActiveVideoAreaOnScreen();

    HScreenRectangle getTotalVideoArea();

    HScreenRectangle getTotalVideoAreaOnScreen();

    boolean supportsClipping();

    Rectangle setClipRegion(Rectangle clipRect);

    Rectangle getClipRegion();

    float[] supportsArbitraryHorizontalScaling();

    float[] supportsArbitraryVerticalScaling();

    float[] getHorizontalScalingFactors();

    float[] getVerticalScalingFactors();

    byte getPositioningCapability();
}
