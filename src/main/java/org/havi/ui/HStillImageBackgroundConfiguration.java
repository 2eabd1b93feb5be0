/*
 * Shows a still image on the background plane, or falls back to the inherited color fill when no
 * image is set. displayImage checks that this is the current configuration of the default
 * background device and that the device is reserved by the calling xlet. It then loads the image,
 * stores it with its normalized screen rectangle and calls redraw. redraw scales the image into an
 * offscreen buffer sized to that rectangle in pixels and passes its descriptor to the media
 * control helper. setColor clears the image so later redraws paint the color.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration
{

    /**
     * Fractions of the screen size on each axis; used only while m_image is non-null.
     */
    private HScreenRectangle m_screenRectangle;
    /**
     * null means color mode; redraw then delegates to the parent class.
     */
    private HBackgroundImage m_image;
    
	protected HStillImageBackgroundConfiguration()
    {
    }
	
	protected HStillImageBackgroundConfiguration(HBackgroundDevice backgroundDevice)
    {
    	super(backgroundDevice, null);
    }
	
    protected HStillImageBackgroundConfiguration(HBackgroundDevice backgroundDevice, HBackgroundConfigTemplate template)
    {
    	super(backgroundDevice, template);
    
    }

    
	public synchronized void displayImage(HBackgroundImage image)
		throws IOException, HPermissionDeniedException, HConfigurationException
    {
    	if (image == null)
    	{
    		throw new NullPointerException();
    	}
    	
    	HScreen screen = HScreen.getDefaultHScreen();
    	HBackgroundDevice backgroundDevice = screen.getDefaultHBackgroundDevice();
    	HBackgroundConfiguration hBackgroundConfiguration = backgroundDevice.getCurrentConfiguration();
    	
    	// Identity comparison: only the configuration currently active on the device may draw.
    	if (hBackgroundConfiguration != this)
    	{
    		throw new HConfigurationException("not current configuration");
    	}
    	
    	MainXletContext context = MainXletContext.getCurrentContext(); 
    	
    	if (this.getDevice().getReserver() != context)
    	{
    		throw new HPermissionDeniedException();
    	}
    	
    	// Full-screen rectangle; the two-argument overload repeats the checks before drawing.
    	displayImage(image, new HScreenRectangle(0.0F, 0.0F, 1.0F, 1.0F));
    }
    
    public synchronized void displayImage(HBackgroundImage image, HScreenRectangle screenRectangle)
    	throws IOException, HPermissionDeniedException, HConfigurationException
    {
    	
    	if(image == null || screenRectangle == null)
    	{
    		throw new NullPointerException();
    	}

    	MainXletContext context = MainXletContext.getCurrentContext(); 

    	HScreen screen = HScreen.getDefaultHScreen();
    	HBackgroundDevice backgroundDevice = screen.getDefaultHBackgroundDevice();
    	HBackgroundConfiguration hBackgroundConfiguration = backgroundDevice.getCurrentConfiguration();
    	
    	if (hBackgroundConfiguration != this)
    	{
    		throw new HConfigurationException("not current configuration");
    	}
    	
    	if (this.getDevice().getReserver() != context)
    	{
    		throw new HPermissionDeniedException();
    	}
    	
		// Loaded before the fields are replaced, so a failure here leaves the previous image and
		// rectangle stored.
		image.blockingLoad();
		m_screenRectangle = screenRectangle;
		m_image = image;
		
    	redraw();
    }
    
    public synchronized void setColor(Color yourColor)
    	throws HPermissionDeniedException, HConfigurationException
    {
		// Cleared first so that redraw falls back to the color fill.
		m_image = null;
		super.setColor(yourColor);
    }
    
	public synchronized  void redraw()
    {
    	if(m_image == null)
    	{
    		super.redraw();
    		return;
    	}
    	
		int[] size = BDJPlaneControlHelper.getScreenSize();
		
		// Example: a 1920 × 1080 screen and rectangle (0.5, 0, 0.5, 1) give x 960, y 0, width 960,
		// height 1080; the casts truncate fractional pixels.
		Rectangle rect = new Rectangle((int)(m_screenRectangle.x*size[0]),
										(int)(m_screenRectangle.y*size[1]),
										(int)(m_screenRectangle.width*size[0]),
										(int)(m_screenRectangle.height*size[1]));   	
		
		BufferedImage temp = PortingHelper.getInstance().createBufferedImage(rect.width, rect.height);
		Graphics g = temp.getGraphics();
		// Scales the whole source image to fill the buffer, stretching it if the aspect ratios
		// differ.
		g.drawImage(m_image.getImage(), 0, 0, rect.width, rect.height, 0, 0, m_image.getWidth(), m_image.getHeight(), null);
		g.dispose();
		int[] imageDesc = GraphicsPlaneImp.getImageDesc(temp);
		// Without a descriptor nothing is drawn and no error is reported.
		if (imageDesc == null)
			return;
      	// display image
      	BDJTrace.info("Display StillBackgroundImage");
      	BDJMediaControlHelper.getInstance().drawBackgroundImagePointer(imageDesc[0], rect.x, rect.y, rect.width, rect.height);
    	
    }
}
