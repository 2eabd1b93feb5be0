package com.cl.bdj.media.control;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

/**
 * AWTVideoSize control and positioning is used by the Java VM to control the
 * geometry of the video plane which sits below the AWT graphics plane.
 */
public abstract class AWTVideoSizeControlImpl {

    /**
     * The constructor always overwrites this default, so the plane type in use is always the one
     * passed in.
     */
    private int m_nResourceId = 0xFF;
    
    private int m_nVideoPlaneType = 2;

    /**
     * Constructor
     */
    public AWTVideoSizeControlImpl(int nPlaneType) {
        // Every helper call passes this plane type, so it decides which video plane this instance
        // reads and resizes.
        m_nVideoPlaneType = nPlaneType;
    }

    /**
     * Activates the control with the specified <code>resourceId</code>. The
     * default implementation set the resource id of this control.
     * 
     * @param resourceId
     *            the resourceId of the control
     */
    public void activeControl(int resourceId) {
        this.m_nResourceId = resourceId;
    }

    /**
     * Returns the current <code>AWTVideoSize</code> of the video plane.
     * 
     * @return the current <code>AWTVideoSize</code> of the video plane
     */
    public AWTVideoSize getSize() {
        return BDJPlaneControlHelper.getAWTVideoSize(m_nVideoPlaneType);
    }

    /**
     * Accepts any size unchanged; nothing is clamped or adjusted here, so the result is always the
     * argument itself.
     */
    public AWTVideoSize checkSize(AWTVideoSize size) {
        return size;
    }

    public AWTVideoSize getDefaultSize() {
        int[] ayInitHaviResolution = AppsDatabaseHelper.getInitHAVIResolution();
        // Source and destination are the same full-screen rectangle, meaning video that is neither
        // scaled nor moved. For a 1920x1080 entry, both are (0, 0, 1920, 1080).
        Rectangle r = new Rectangle(0, 0, ayInitHaviResolution[0],
                ayInitHaviResolution[1]);
        return new AWTVideoSize(r, r);
    }

    /**
     * Returns the Dimension of the source video.
     * 
     * @return the Dimension of the source video
     */
    public Dimension getSourceVideoSize() {
        // Width is read from index 0 and height from index 1. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        int[] imaSize = BDJPlaneControlHelper
                .getOriginalPlaneSize(m_nVideoPlaneType);
        Dimension d = new Dimension();
        d.width = imaSize[0];
        d.height = imaSize[1];
        return d;
    }

    /**
     * Sets the size and position of the video plane to be <code>size</code>.
     * 
     * @param size
     *            the <code>AWTVideoSize</code> to set to
     * @return true if the video size was changed dynamically, otherwise, false
     */
    public boolean setSize(AWTVideoSize size) {
        return BDJPlaneControlHelper.setAWTVideoSize(size,
                m_nVideoPlaneType);
    }

    /**
     * Returns an AWT component used to control this control. For this control,
     * no control component should be used.
     * 
     * @return null (no control component used as this control does not have a
     *         UI)
     */
    public Component getControlComponent() {
        return null;
    }
}
