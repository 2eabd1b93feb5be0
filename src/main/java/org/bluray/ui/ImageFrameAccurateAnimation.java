/*
 * Builds an image-based frame-accurate animation. getInstance checks the images, size, parameters
 * and mode, then registers the object with the current xlet's FAA container. It stores copies of
 * the inputs and asks FAAManager for a native object with one buffer per image; the returned m_id
 * keys every later native call. prepareImages must run before start: it waits for each image to
 * load, then passes its pixel offset and stride to FAAManager by frame index. The mode and
 * position accessors go straight to the native object, and destroyImp releases it and marks the
 * instance destroyed.
 */
package org.bluray.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.FAAManager;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

public class ImageFrameAccurateAnimation extends  FrameAccurateAnimation
{
    
    private static final long serialVersionUID = -5556100724205894123L;
    /**
     * Read once per instance from the registry; it only gates trace output.
     */
    final private boolean DEBUG = RegistryHelper.isDumpFAACommand();

    /**
     * Indicates that the Image Frame Accurate Animation should loop through
     * the buffers repeatedly.
     */
    public static final int PLAY_REPEATING = 1;

    /**
     * Indicates that the is image Frame Accurate Animation should
     * display forward through the buffers to the end and then display backwards through
     * the buffern repeatedly until stopped by a call to the stopAnimation() method.
     */
    public static final int PLAY_ALTERNATING = 2;

    /**
     * Indicates that the Image Frame Accurate Animation should display through
     * the buffers once then stop.
     */
    public static final int PLAY_ONCE = 3;

    /**
     * A clone of the caller's array, so replacing entries in the caller's array has no effect
     * here, though the Image objects are shared. destroyImp sets it to null.
     */
    private Image[] m_images = null;
    /**
     * Set only when prepareImages gets through every image; any early return leaves it false.
     */
    private boolean m_prepared = false;
    /**
     * Copy of the requested size; it fixes the width and height of every native buffer.
     */
    private Dimension m_size = null;

    static public ImageFrameAccurateAnimation getInstance(Image[] images, Dimension size,
            AnimationParameters params, int mode) throws NullPointerException,
            IllegalArgumentException
    {
        if ((images == null) || (size == null) || (params == null))
            throw new NullPointerException("null pointer in params to ImageFrameAccurateAnimation.getInstance()");

        if (images.length == 0)
            throw new IllegalArgumentException(
                    "zero image count in param to ImageFrameAccurateAnimation.getInstance()");

        // A scaleFactor of 2 passes this check but is rejected by the later
        // unsupported-scaleFactor check, so only 1 reaches construction.
        if (params.scaleFactor != 1 && params.scaleFactor != 2)
            throw new IllegalArgumentException("the scaleFactor is neither 1 or 2");

        for (int i = 0; i < images.length; ++i)
            if (images[i] == null)
                throw new NullPointerException(
                        "null pointer in images param to ImageFrameAccurateAnimation.getInstance()");

        // repeatCount is optional; when present it needs one non-negative entry per image, so 3
        // images need an array of length 3.
        if (params.repeatCount != null)
        {
            if (images.length != params.repeatCount.length)
                throw new IllegalArgumentException(
                        "images and params.repeatCount have differenct size");

            for (int i = 0; i < params.repeatCount.length; ++i)
                if (params.repeatCount[i] < 0)
                    throw new IllegalArgumentException(
                            "params.repeatCount contains value less than zero");
        }

        if (params.scaleFactor != 1)
            throw new IllegalArgumentException("unsupported scaleFactor");                

        if (mode != PLAY_REPEATING && mode != PLAY_ALTERNATING && mode!= PLAY_ONCE)
            throw new IllegalArgumentException("unsupported playmode");

        // Registered with the container before its images, parameters and native id are assigned.
        ImageFrameAccurateAnimation result = new ImageFrameAccurateAnimation();
        MainXletContext.getCurrentContext().getFAAContainer().addFAAObject(result);
        
        result.m_images = images.clone();
        result.m_params = cloneAnimationParameters(params);
        result.m_size = (Dimension) size.clone();

        // Each buffer holds 4 bytes per pixel, so 320x240 gives 320*240*4 = 307200 bytes, with one
        // buffer per image.
        int width = result.m_size.width;
        int height = result.m_size.height;
        int bitsPerPixel = 4;
        int dynBufSize = width * height * bitsPerPixel;
        int bufCount = images.length;
        result.m_id = FAAManager.getInstance().createImageFAAObject(dynBufSize, bufCount, width, height, mode,
                params.lockedToVideo);
        
        //set repeat count for each frame
        if (params.repeatCount != null)
            FAAManager.getInstance().setRepeatCount(result.m_id, result.m_params.repeatCount);
        
        // When a timer is supplied, the superclass's resetStartStopTime is applied with it before
        // the instance is returned.
        if (result.m_params.faaTimer != null)
            result.resetStartStopTime(result.m_params.faaTimer);
        
        return result;
    }
    
    private ImageFrameAccurateAnimation()
    {
        if (DEBUG)
            BDJTrace.info("create ImageFrameAccurateAnimation");
    }

    public AnimationParameters getAnimationParameters()
    {
        BDJAssert.doAssert(!m_destroyed);
        if (DEBUG)
            BDJTrace.info("result = " + m_params);
        return m_params;
    }

    /**
     * Provides the image objects array contained inside this Image Frame 
     * Accurate Animation. The array that is returned is the array that was
     * provided when the animation was created.
     * @return the array of images, index zero holds the first frame of the animation
     */
    public java.awt.Image[] getImages()
    {
        BDJAssert.doAssert(!m_destroyed);
        if (DEBUG)
            BDJTrace.info("result = " + m_images);
        return m_images;
    }

    /**
     * Get play mode of image FAA
     * 
     * @return PLAY_REPEATING, PLAY_ALTERNATING, or PLAY_ONCE.
     */
    public int getPlayMode()
    {
        BDJAssert.doAssert(!m_destroyed);
        // Read back from the native object rather than cached, so it reflects the last
        // setPlayMode.
        int mode = FAAManager.getInstance().imageGetPlayMode(m_id);
        if (DEBUG)
            BDJTrace.info("Mode = " + mode);
        return mode;
    }

    /**
     * Get play position of image FAA
     * 
     * @return current buffer index
     */
    public int getPosition()
    {
        BDJAssert.doAssert(!m_destroyed);
        int index = FAAManager.getInstance().imageGetPosition(m_id);
        if (DEBUG)
            BDJTrace.info("id = " + m_id + ", position = " + index);
        return index;
    }

    /**
     * Prepare Images 
     */
    public void prepareImages()
    {
        BDJAssert.doAssert(!m_destroyed);
        // The native buffer count was fixed at creation as images.length; on a mismatch this
        // asserts and returns without preparing anything.
        if (m_images.length != FAAManager.getInstance().getBufferCount(m_id))
        {
            BDJAssert.doAssert(false);
            return;
        }

        if (DEBUG)
            BDJTrace.info("id = " + m_id + ", start preparing images...");

        // Images go in index order, so image i fills native buffer i.
        for (int i = 0; i < m_images.length; i++)
        {
            // A new tracker for each image, with this component as observer; waitForAll blocks
            // until that image has loaded or failed.
            MediaTracker mt = new MediaTracker(this);
            mt.addImage(m_images[i], 0);
            try
            {
                mt.waitForAll();
            }
            catch (InterruptedException e)
            {
                // An interrupt is only printed; the loop continues to the error check.
                e.printStackTrace();
            }
            // A load error stops the loop; frames already sent stay set, but m_prepared stays
            // false.
            if (mt.isErrorAny())
            {
                BDJTrace.error("load image error");
                BDJAssert.doAssert(false);
                return;
            }

            int width = m_images[i].getWidth(null);
            int height = m_images[i].getHeight(null);
            // getInstance admits only scaleFactor 1, so this branch is the one reached in
            // practice.
            if (m_params.scaleFactor == 1)
            {
                int[] imageData = GraphicsPlaneImp.getImageDesc(m_images[i]);
                // A missing descriptor ends preparation silently and leaves m_prepared false.
                if (imageData == null)
                    return;
                int offset = imageData[0];
                int stride = imageData[1];
                FAAManager.getInstance().imageSetFrameData(m_id, i, offset, width, height, stride);
            }
            else if (m_params.scaleFactor == 2)
            {
                // Draws the frame at twice its size in each dimension, so a 100x50 image becomes
                // 200x100 before its descriptor is sent.
                BufferedImage doubleSizeImg = PortingHelper.getInstance().createBufferedImage(2*width, 2*height);
                Graphics g = doubleSizeImg.getGraphics();
                g.drawImage(m_images[i], 0, 0, 2*width, 2*height, 0, 0, width, height, null);
                g.dispose();
                
                int[] imageData = GraphicsPlaneImp.getImageDesc(doubleSizeImg);
                if (imageData == null)
                    return;
                int offset = imageData[0];
                int stride = imageData[1];
                FAAManager.getInstance().imageSetFrameData(m_id, i, offset, 2*width, 2*height, stride);
            }
            else            
            {
                BDJTrace.error("the scaleFactor is neither 1 or 2");
            }
        }

        m_prepared = true;
        if (DEBUG)
            BDJTrace.info("id = " + m_id + ", end preparing images");
    }

    /**
     * Set play mode
     * 
     * @param mode
     *            PLAY_REPEATING, PLAY_ALTERNATING, or PLAY_ONCE.
     * @throws IllegalArgumentException
     *             if the parameter mode is not a valid play mode defined in the
     *             class.
     */
    public void setPlayMode(int mode) throws IllegalArgumentException
    {
        BDJAssert.doAssert(!m_destroyed);
        // Forwarded to the native object by m_id; the mode check in getInstance does not run here.
        FAAManager.getInstance().imageSetPlayMode(m_id, mode);
        if (DEBUG)
            BDJTrace.info("id = " + m_id + ", mode = " + mode);
    }

    /**
     * Set play position of image FAA
     * 
     * @param index
     *            buffer index
     */
    public void setPosition(int index)
    {
        BDJAssert.doAssert(!m_destroyed);
        FAAManager.getInstance().imageSetPosition(m_id, index);
        if (DEBUG)
            BDJTrace.info("id = " + m_id + ", position = " + index);
    }

    void destroyImp()
    {
        // A native failure is only logged; images are still dropped and the flag is set, so later
        // asserting methods fire.
        if (!FAAManager.getInstance().destroyFAAObject(m_id))
            BDJTrace.error("destroyFAAObject failed, id: " + m_id);
        m_images = null;
        m_destroyed = true;
    }

    void startImp()
    {
        // An unprepared start is logged but not blocked; the superclass start still runs.
        if (!m_prepared)
            BDJTrace.error("imageFAA is not prepared");

        super.startImp();
    }
    
}
