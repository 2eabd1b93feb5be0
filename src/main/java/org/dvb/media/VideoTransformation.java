/*
 * Mutable holder for a video clip rectangle, horizontal and vertical scaling factors, and a screen
 * position. The default constructor gives no clip, unit scaling and position (0, 0); pan-and-scan
 * stays false unless a subclass sets the protected flag.
 */
package org.dvb.media;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

public class VideoTransformation {

    protected Rectangle m_clipRect = null;

    protected HScreenPoint m_VideoPosition = null;

    /**
     * Index 0 is the horizontal factor and index 1 the vertical; the array is allocated once and
     * setScalingFactors writes into it.
     */
    protected float[] m_ScalingFactors = new float[2];

    protected boolean m_bPanScan = false;

    public VideoTransformation() {
	m_clipRect = null;
	m_ScalingFactors[0] = 1;
	m_ScalingFactors[1] = 1;
	m_VideoPosition = new HScreenPoint(0, 0);
    }

    public VideoTransformation(Rectangle clipRect, float scaleX, float scaleY,
		    HScreenPoint position) {
	m_clipRect = clipRect;
	m_ScalingFactors[0] = scaleX;
	m_ScalingFactors[1] = scaleY;
	m_VideoPosition = position;
    }

    public void setClipRegion(Rectangle r) {
	m_clipRect = r;
    }

    public Rectangle getClipRegion() {
	return m_clipRect;
    }

    public void setScalingFactors(float x, float y) {
	m_ScalingFactors[0] = x;
	m_ScalingFactors[1] = y;
    }

    /**
     * Returns the internal array itself, so a caller that changes its elements changes this
     * transformation.
     */
    public float[] getScalingFactors() {
	return m_ScalingFactors;
    }

    public void setVideoPosition(HScreenPoint position) {
	m_VideoPosition = position;
    }

    public HScreenPoint getVideoPosition() {
	return m_VideoPosition;
    }

    public boolean isPanAndScan()
    {
        return m_bPanScan;
    }


}
