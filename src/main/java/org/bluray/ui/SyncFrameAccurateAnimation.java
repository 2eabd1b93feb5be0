/*
 * Builds a frame-accurate animation whose frames the caller draws one at a time. getInstance
 * checks the parameters and registers the object. init then creates one off-screen image and a
 * native sync object with at most 10 buffers. Each frame follows a strict cycle: startDrawing(n)
 * waits on the native object for frame n, clears the shared image and returns its graphics, and
 * finishDrawing(n) must use the same n to send the pixels to FAAManager. Three frame counters
 * enforce increasing frame numbers. getAnimationFrameTime derives a frame's time from the timer
 * start and the frame rate.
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
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.media.Time;

/**
 * A SyncFrameAccurateAnimation class represents a Frame Accurate Animation using the double buffering model.
 * (org.bluray.ui package)
 *
 */
public class SyncFrameAccurateAnimation extends FrameAccurateAnimation
{
    private static final long serialVersionUID = -3793703944697351614L;
    final private boolean DEBUG = RegistryHelper.isDumpFAACommand();

    /**
     * The frame that the last successful startDrawing opened and that finishDrawing must close; -1
     * when none is open.
     */
    private long m_frameToWait = -1;
    /**
     * Both counters start at -1 so that the first frame can be 0; frame numbers must rise
     * strictly.
     */
    private long m_largestFinishedFrame = -1;
    private long m_largestStartedFrame = -1;
	/**
	 * One image reused for every frame, which means a frame must be finished before the next is
	 * drawn.
	 */
	private BufferedImage m_image;

    private boolean m_firstStartDrawing = true;
	
    static public SyncFrameAccurateAnimation getInstance(Dimension size, int numFrames, AnimationParameters params) 
		throws NullPointerException, IllegalArgumentException
    {
        if (numFrames <= 0)
            throw new IllegalArgumentException("Wrong Frame count");

        if (params == null)
            throw new NullPointerException("AnimationParameters params == null");

        // Because repeatCount must be null, the setRepeatCount branch below never runs.
        if (params.repeatCount != null)
            throw new IllegalArgumentException("repeatCount must be null for SyncFrameAccurateAnimation");

        if (params.lockedToVideo)
            throw new IllegalArgumentException("lockedToVideo can not be set to true for SyncFrameAccurateAnimation");

        if (params.scaleFactor != 1)
            throw new IllegalArgumentException("unsupported scaleFactor");

        SyncFrameAccurateAnimation result = new SyncFrameAccurateAnimation();
        MainXletContext.getCurrentContext().getFAAContainer().addFAAObject(result);
        
        // 4 bytes per pixel, so 640x480 gives 1228800 bytes. numFrames is passed as the buffer
        // count, which init caps at 10. A null size fails here, after registration.
        result.init(size.width * size.height * 4, numFrames, size.width, size.height);

        // Stores the caller's Dimension itself, without a copy.
        result.m_size = size;
        result.m_numFrames = numFrames;
        result.m_params = cloneAnimationParameters(params);

        if (params.repeatCount != null)
            FAAManager.getInstance().setRepeatCount(result.m_id, result.m_params.repeatCount);
                        
        if (result.m_params.faaTimer != null)
            result.resetStartStopTime(result.m_params.faaTimer);

        return result;
    }

    //non-public
    private SyncFrameAccurateAnimation()
    {
    }
    
    public boolean finishDrawing(long frameNumber)
		throws IllegalArgumentException
	{
        BDJAssert.doAssert(!m_destroyed);
        // Must match the frame opened by startDrawing; startDrawing(5) followed by
        // finishDrawing(6) throws here.
        if(frameNumber != m_frameToWait)
        {
            throw new IllegalArgumentException("incorrect frameNumber: " + frameNumber + ", m_frameToWait: " + m_frameToWait);
        }
        // Cleared at once so that a second finishDrawing for the same frame fails the check above.
        m_frameToWait = -1;
        
        if(m_largestFinishedFrame >= frameNumber)
        {
            throw new IllegalArgumentException("wrong frame number: " + frameNumber);
        }
        m_largestFinishedFrame = frameNumber;
        if(m_id == -1)
        {
            if (DEBUG)
                BDJTrace.info("id = -1, return false");
            return false;
        }
        
        // The whole image is sent, whatever area was drawn.
        int[] imageData = GraphicsPlaneImp.getImageDesc(m_image);
        if (imageData == null)
            return false;
        int offset = imageData[0];        
        int stride = imageData[1];        
        int width = m_image.getWidth();
        int height = m_image.getHeight();
        
        boolean bReturn = FAAManager.getInstance().syncSetNextFrameData(m_id, offset, width, height, stride);
        
        if (DEBUG)
            BDJTrace.info("frameNumber = " + frameNumber + ", result = " + bReturn);
        
    	// Yields after handing off the frame, giving other threads a chance to run.
    	Thread.yield();
    	return bReturn;
	}

    public boolean finishDrawing(long frameNumber,   Rectangle[] areas)
		throws IllegalArgumentException
    {
    	// The areas are only traced under DEBUG; the full frame is submitted either way.
    	boolean bReturn =  finishDrawing(frameNumber);
    	
    	if(DEBUG)
    	{
        	for(int i=0; i<areas.length; i++)
        	{
    			BDJTrace.info(("UpdateArea<" + i + ">:" + areas[i]));
        	}
        	BDJTrace.info("frameNumber:" + frameNumber + ", result = " + bReturn );
    	}
    	
    	return bReturn;
    }
    
    public Time getAnimationFrameTime(long frameNumber)
    	throws IllegalStateException
    {
        BDJAssert.doAssert(!m_destroyed);
        
        if (m_id == -1)
        {
            if (DEBUG)
                BDJTrace.info("id = -1, return null");
            return null;
        }

        if (!isAnimated())
	        throw new IllegalStateException("getAnimationFrameTime() called when the animation is not started");
        
        if (m_params.faaTimer == null)
	        throw new IllegalStateException("getAnimationFrameTime() called when the animation does not have a valid start time");
	        
        // Each frame adds 1e9/frameRate nanoseconds, truncated to long. At 25 fps, frame 10 is the
        // start time plus 40000000*10 ns, which is 400 ms.
        long nanos = m_params.faaTimer.getStartTime().getNanoseconds() + (long)(1.0e9f/getFrameRate())*frameNumber;
        if (DEBUG)
            BDJTrace.info("result = " + nanos);
        
        return new Time(nanos);
    }

    /**
    * The startDrawing will provide a graphics for drawing this
    * animation frame.
    * startDrawing() will retrieve the Graphics2D from the Back Buffer.
    *@return The Graphics2D where must be drawn the frame to display.
    **/
    public java.awt.Graphics2D startDrawing(long frameNumber)
    	throws IllegalArgumentException
    {
    	//check the frameNumber is right
    	if(frameNumber < 0 || m_largestFinishedFrame >= frameNumber || m_largestStartedFrame >= frameNumber)
    	{
    		throw new IllegalArgumentException("wrong frame number");
    	}
    	BDJAssert.doAssert(!m_destroyed);
    	// Recorded before the null checks, so a frame number whose start returned null cannot be
    	// reused.
    	m_largestStartedFrame = frameNumber;
    	if(m_id == -1 || m_image == null)
        {
            if (DEBUG)
                BDJTrace.info("id = -1 or image is null, return null");
            return null;
        }
        
        // Blocks in the native object until frame n can be drawn. A result of 0 returns null
        // without arming finishDrawing, so finishing that frame would throw.
        int result = FAAManager.getInstance().syncWaitFAA(m_id, (int)frameNumber);
        if(result == 0)
        {
            if (DEBUG)
            {
                BDJTrace.info("frameNumber = " + frameNumber + ", result = 0, return null");
            }
        	return null;
        }
        if (DEBUG)
            BDJTrace.info("frameNumber = " + frameNumber + ", result = " + result);
        
        // The first frame draws on the fresh image; later frames clear it so the previous content
        // does not show through.
        if (!m_firstStartDrawing)
            GraphicsPlaneImp.clearImage(m_image);
        else
            m_firstStartDrawing = false;
        // Arms finishDrawing for this frame number.
        m_frameToWait = frameNumber;
        return (Graphics2D)m_image.getGraphics();
    }

    private void init(int dynBufSize, int bufCount, int width,	int height)
    {
        BDJAssert.doAssert(!m_destroyed);
        // The image is created before the initialization check, so a repeated call replaces it
        // even though it asserts.
        m_image = PortingHelper.getInstance().createBufferedImage(width, height);
        if (m_id != -1)
        {
            BDJAssert.doAssert(false, "SyncFrameAccurateAnimation already initialized");
            return;
        }
        
        // At most 10 native buffers; numFrames of 24 yields 10.
        if (bufCount > 10)
        	bufCount = 10;
        
    	m_id = FAAManager.getInstance().createSyncFAAObject(dynBufSize, bufCount, width,	height);
    }

	void destroyImp()
	{
        try
        {
            // The native object is released only if one was created.
            if (-1 != m_id)
            {
                if (!FAAManager.getInstance().destroyFAAObject(m_id))
                    BDJTrace.error("destroyFAAObject failed, id: " + m_id);
            }
            m_destroyed = true;
        }
        catch (Exception e)
        {
            // An exception is logged and swallowed; if it occurs before the flag is set,
            // m_destroyed stays false.
            BDJTrace.info("Exception message = " + e.getMessage());
            BDJTrace.info("Start print stack trace");
            e.printStackTrace();
            BDJTrace.info("End print stack trace");
        }
    }

}
