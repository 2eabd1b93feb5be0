/*
 * Event whose source is the AngleControl that changed; the new angle is stored at construction and
 * returned by getAngle, and the fixed serialVersionUID keeps the serialized form stable.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered AngleChangeListener when the angle is changed.
 */
public class AngleChangeEvent extends EventObject
{
    /**
     * Constructor
     */
    public AngleChangeEvent(AngleControl control, int angle)
    {
        super(control);
        m_angle = angle;
    }

    /**
     * Gets the angle now shown.
     * @return the new angle
     */
    public int getAngle()
    {
        return m_angle;
    }


    private int m_angle;
    private static final long serialVersionUID = 4637201865123090542L;
}
