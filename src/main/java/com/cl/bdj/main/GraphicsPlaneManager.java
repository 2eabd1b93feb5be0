package com.cl.bdj.main;

import java.awt.image.BufferedImage;

/**
 * This interface is used to map the graphics buffer onto the video device.
 */
public interface GraphicsPlaneManager {

	public int addGraphicFrame( BufferedImage bufferedImage, int x, int y, int[] rgbData, int[] tranData );
	
	/**
	 * This overload takes the area's position and size; the next one takes only the buffer.
	 */
	public void clearFrame( BufferedImage bufferedImage, int x, int y, int width, int height );
	
	public void clearFrame( BufferedImage bufferedImage );
}
