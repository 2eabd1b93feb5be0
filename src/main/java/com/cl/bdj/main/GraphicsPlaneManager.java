package com.cl.bdj.main;

import java.awt.image.BufferedImage;

/**
 * This interface is used to map the graphics buffer onto the video device.
 */
public interface GraphicsPlaneManager {

	public int addGraphicFrame( BufferedImage bufferedImage, int m_appID, int xapp, int[] xList, int[] yList );
	
	/**
	 * This overload takes the app's position, id and width; the next one takes only the buffer.
	 */
	public void clearFrame( BufferedImage bufferedImage, int xapp, int yapp, int m_appID, int m_apWidth );
	
	public void clearFrame( BufferedImage bufferedImage );
}
