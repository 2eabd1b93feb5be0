package com.cl.bdj.main;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Singleton holding the shared image of the default graphic device.
 */
public final class HGraphicsHelper
{
    /**
     * Must run exactly once before getInstance. A second call asserts and keeps the first
     * instance. width and height are passed on but the size comes from the device image.
     */
    public static void createHelper(int width, int height)
    {
        //singleton mutex
        synchronized (InstanceLock) {
            if (null != s_instance) {
                BDJAssert.doAssert(false, "wrong HGraphicsHelper state."); //$NON-NLS-1$
                return;
            }
            s_instance = new HGraphicsHelper(width, height);
        }
    }
    
    public static HGraphicsHelper getInstance()
    {
        //singleton mutex
        synchronized (InstanceLock) {
            // Before createHelper this asserts and returns null rather than creating an instance.
            if (null == s_instance) {
                BDJAssert.doAssert(false, "wrong HGraphicsHelper state."); //$NON-NLS-1$
                return null;
            }
            return s_instance;
        }
    }    

    public synchronized Graphics getDefaultGraphics()
    {
        if (null == m_image) {
            BDJAssert.doAssert(false, "wrong HGraphicsHelper state."); //$NON-NLS-1$
            return null;
        }
        
        // Each call returns a new Graphics on the same shared image, clipped to the whole image.
        // Drawing through any of them changes what getImageData returns.
        Graphics g = m_image.getGraphics();
        g.setClip(0, 0, m_width, m_height);
        
        return g;
    }

    public synchronized Image getImageData()
    {
        return m_image;
    }
    
    private HGraphicsHelper(int width, int height)
    {
        init(width, height);
    }

    // the size is taken from the default graphic device image, not from the arguments
    private synchronized void init(int width, int height)
    {
    	m_image = PortingHelper.getInstance().getImageFromDefaultGraphicDevice();
        // A null device image throws here, so the constructor fails and s_instance stays null.
        m_width = m_image.getWidth();
        m_height = m_image.getHeight();
        if (RegistryHelper.isDebugLogEnabled()) {
            BDJTrace.info("m_image.getWidth " + m_image.getWidth()); //$NON-NLS-1$
            BDJTrace.info("m_image.getHeight " + m_image.getHeight()); //$NON-NLS-1$
            BDJTrace.info("m_image.type " + m_image.getType()); //$NON-NLS-1$
        }
    }

    // data member
    // width of image
    private int m_width;
    // height of image
    private int m_height;
    // the shared image object
    private BufferedImage m_image;
    /**
     * Guards only creation and lookup of the singleton; instance methods lock on the instance
     * itself.
     */
    private static Object InstanceLock = new Object();
    private static HGraphicsHelper s_instance = null;
}
