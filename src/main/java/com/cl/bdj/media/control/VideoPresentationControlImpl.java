/*
 * Reports and adjusts the geometry of one video plane, chosen by the plane type passed to the
 * constructor, by querying and updating the plane control helper. Input size comes from the
 * plane's original size. Displayed size and every video area come from the plane's current display
 * position, with areas expressed as fractions of the screen size. Clipping is applied as a video
 * transformation with unit scaling, and a null clip region resets the plane.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;

public abstract  class VideoPresentationControlImpl{
    /**
     * The plane type keys every helper call in this class; the constructor always overwrites this
     * initial value.
     */
    protected int  m_nVideoPlaneType = 2;
	private int    m_nResourceId = 0xFF; 

	public VideoPresentationControlImpl(int videoPlaneType){
	    m_nVideoPlaneType = videoPlaneType;
	}

	public void activeControl(int resourceID){
	    m_nResourceId = resourceID;
    }

	public Component getControlComponent(){
		return null;
	}
	
	public Dimension getInputVideoSize(){
        // The helper's array is read as width at index 0 and height at index 1.
        int[] iSize = BDJPlaneControlHelper.getOriginalPlaneSize(m_nVideoPlaneType);
	    Dimension dim = new Dimension();
	    dim.width = iSize[0];
	    dim.height = iSize[1];
	    return dim;
	}

	public Dimension getVideoSize(){
	    /**
	     * should get the video size in which it is rendered on the screen.
	     * the visible area of the video plane
	     * equates to its current display position.
	     */
        Rectangle validDisplayPos = BDJPlaneControlHelper.getCurrentDisplayPosition(m_nVideoPlaneType);
	    return new Dimension(validDisplayPos.width,validDisplayPos.height);
	}

	public HScreenRectangle getActiveVideoArea(){
	    int[] iSize = BDJPlaneControlHelper.getScreenSize();
	    Dimension screenSize = new Dimension(iSize[0],iSize[1]);
	    Rectangle validplanePos= BDJPlaneControlHelper.getCurrentDisplayPosition(m_nVideoPlaneType);
	    return convertToHScreenRectangle(screenSize,validplanePos);
	}

	public HScreenRectangle getActiveVideoAreaOnScreen(){
	    // The on-screen, total and active areas all resolve to the same rectangle, derived from
	    // the current display position.
	    return getActiveVideoArea();
	}
	
	public HScreenRectangle getTotalVideoArea(){
	    return getActiveVideoArea();
	}

	public HScreenRectangle getTotalVideoAreaOnScreen(){
	    return getActiveVideoArea();
	}

	public float[] getHorizontalScalingFactors(){
	    return null;
	}
	public float[] getVerticalScalingFactors(){
	    return null;
	}

	public byte getPositioningCapability(){
	    return 0;
	}

	public boolean supportsClipping(){
	    return true;
	}

	public Rectangle setClipRegion( Rectangle region){
	    if (null == region){
	        // The position is captured before the reset and then set as both source and
	        // destination of an AWT video size.
	        Rectangle validDisplayPos = BDJPlaneControlHelper.getCurrentDisplayPosition(m_nVideoPlaneType);
            BDJPlaneControlHelper.resetPlaneSetting(m_nVideoPlaneType);
	        BDJPlaneControlHelper.setAWTVideoSize(new AWTVideoSize(validDisplayPos, validDisplayPos), m_nVideoPlaneType);
	    }
	    else {
            // The requested region becomes the clip with scaling factors of 1 and a screen
            // position of (0, 0); in both branches the region is returned unchanged, including
            // null.
            VideoTransformation videotran = new VideoTransformation(region, 1, 1, new HScreenPoint(0,0));
	        BDJPlaneControlHelper.setVideoTransformation(videotran,m_nVideoPlaneType);
	    }
	    return region;
	}

	public Rectangle getClipRegion(){
        return BDJPlaneControlHelper.getVideoTransformation(m_nVideoPlaneType).getClipRegion();
	}

	public float[] supportsArbitraryHorizontalScaling(){
	    // Both axes report the same supported scaling range, from 0.1 to 10.0.
	    float[] ret = new float[2];
	    ret[0] = 0.1f;
	    ret[1] = 10.0f;
	    return ret;
	}
	public float[] supportsArbitraryVerticalScaling(){

	    float[] ret = new float[2];
	    ret[0] = 0.1f;
	    ret[1] = 10.0f;
	    return ret;
	}

    /**
     * Pixel coordinates are divided by the screen size to give normalized values: on a 1920x1080
     * screen, a plane at (960, 540) sized 960x540 maps to (0.5, 0.5, 0.5, 0.5). A zero screen
     * dimension gives infinity or NaN, since float division does not throw.
     */
    private HScreenRectangle convertToHScreenRectangle(Dimension screenSize, Rectangle planePos) {
        float x = planePos.x / (float)screenSize.width;
        float y = planePos.y / (float)screenSize.height;
        float w = planePos.width / (float)screenSize.width;
        float h = planePos.height / (float)screenSize.height;
        return new HScreenRectangle(x, y, w, h);
    }

}
