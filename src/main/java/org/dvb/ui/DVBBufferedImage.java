package org.dvb.ui;

import com.cl.bdj.util.PortingHelper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.RasterFormatException;

/**
 * The <CODE>DVBBufferedImage</CODE> class inherits from
 * <CODE>java.awt.Image</CODE> and wraps a buffered image together with
 * a type (base or advanced).
 */
public class DVBBufferedImage extends Image
{
	/**
	 * Advanced image type.
	 */
	public static final int TYPE_ADVANCED = 20;

	/**
	 * Base image type.
	 */
	public static final int TYPE_BASE     = 21;

	/** 
	 * Image type (<CODE>TYPE_ADVANCED</CODE> or <CODE>TYPE_BASE</CODE>) 
	 */
	private int m_type;

	/**
	 * Reference on <CODE>BufferedImage</CODE> maintained by
	 * <CODE>DVBBufferedImage</CODE> 
	 */
	private BufferedImage m_bufferedImage;

	/**
	 * Constructs a <CODE>DVBBufferedImage</CODE> with the default buffered type
	 * specified by <CODE>TYPE_BASE</CODE>.
	 *
	 * @param width 
	 * 			The width of the new <CODE>Image</CODE>.
	 *	<BR><BR>
	 * @param height 
	 * 			The height of the new <CODE>Image</CODE>.
	 */
	public DVBBufferedImage(int width, int height) {
		// Call standard constructor with type base
		this(width, height, TYPE_BASE);
	}

	/**
	 * Constructs a <CODE>DVBBufferedImage</CODE> with the specified buffered type
	 * specified by <CODE>TYPE_BASE</CODE> or <CODE>TYPE_ADVANCED</CODE>.
	 *
	 * @param	width 
	 * 	      The width of the new <CODE>Image</CODE>.
	 *	<BR><BR>
	 * @param height 
	 *	      The height of the new <CODE>Image</CODE>.
	 *	<BR><BR>
	 * @param type 
	 *			The type of the new <CODE>Image</CODE> (<CODE>
	 *			TYPE_ADVANCED or TYPE_BASE</CODE>).
	 */
	public DVBBufferedImage(int width, int height, int type) {
			// The type is stored as given, without a range check. createGraphics passes it on to
			// every DVBGraphics made from this image.
			m_type = type;
			// createGraphics casts this image's graphics to DVBGraphics, so the image returned
			// here must provide one, or that cast throws ClassCastException.
			m_bufferedImage = PortingHelper.getInstance().createBufferedImage(width, height);
	}

	/**
	 * Constructor for DVBBufferedImage references created internally.
	 * <BR><BR>
	 * This constructor doesn't allocate memory for a new buffered image.
	 * It only builds to wrap a buffered image already created.
	 *
	 * @param image
	 * 	      The buffered image to create reference 
	 * <BR><BR>
	 * @param type 
	 *	      The type of the buffered image (TYPE_ADVANCED or TYPE_BASE)
	 */
	private DVBBufferedImage(BufferedImage image, int type) {
			// Wraps the given image without copying. getSubimage passes a BufferedImage that
			// shares its pixel data with the parent, so pixels written through either are seen by
			// both. The type is inherited from the parent.
			m_type = type;
			m_bufferedImage = image;
	}
	
	/**
	 * Creates a <CODE>DVBGraphics</CODE> object to perform drawing graphics 
	 * onto an image buffer.
	 * <BR><BR>
	 * The graphics object gets the type of this image.
	 *
	 * @return A <CODE>DVBGraphics</CODE> object to paint in the buffered image.
	 */
	public DVBGraphics createGraphics() {
		// A null m_bufferedImage marks a disposed image. Every method checks it and returns null,
		// -1 or 0, or does nothing, instead of throwing.
		if (m_bufferedImage != null) {
			DVBGraphics dvbGraphics;
			dvbGraphics = (DVBGraphics)m_bufferedImage.createGraphics();
			// Each call returns a new graphics object tagged with this image's type. A graphics
			// obtained through getGraphics is not tagged this way.
			dvbGraphics.setType(m_type);
			return dvbGraphics;
		}
		else {
			// Image already disposed
			return null;
		}
	}

	/**
	 * Flushes the buffered image. 
	 */
	public void flush() {
		if (m_bufferedImage != null) {
			m_bufferedImage.flush();
		}
		else {
			// Image already disposed
			return;
		}
	}

	/**
	 * Returns a <CODE>Graphics</CODE> object for the buffered
	 * image.
	 *
	 * @return A <CODE>Graphics</CODE> object for the buffered image.
	 */
	public Graphics getGraphics() {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getGraphics();
		}
		else {
			// Image already disposed
			return null;
		}
	}

	/**
	 * Returns the height of the buffered image.
	 *
	 * @return The height of the buffered image. 
	 */
	 
	public int getHeight() {
		// After dispose this returns -1, the same value Image uses for a size not yet known, so
		// callers cannot tell the two apart.
		if (m_bufferedImage != null) {
			return m_bufferedImage.getHeight();
		}
		else {
			// Image already disposed
			return -1;
		}
	}

	/**
	 *	Returns the height of the <CODE>DVBBufferedImage</CODE>.
	 *
	 * @param	observer The <CODE>ImageObserver</CODE> to be notified as the image is loading.
	 *	<BR><BR>
	 * @return The height of this <CODE>DVBBufferedImage</CODE>, or <CODE>-1</CODE> 
	 * if the height is not yet available.
	 */
	public int getHeight(ImageObserver observer) {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getHeight(observer);
		}
		else {
			// Image already disposed
			return -1;
		}
	}

	/**
	 * Returns the <CODE>java.awt.Image</CODE> implementation of this
	 * image buffer. 
	 *
	 * @return The <CODE>java.awt.Image</CODE> implementation of this image buffer,
	 * or <CODE>null</CODE> if the image has been disposed.
	 */
	public Image getImage() {
		// Returns the backing image itself, not a copy. Drawing into it changes this image, and it
		// stays usable after dispose, because dispose only drops this reference.
		return m_bufferedImage;
	}

	/**
	 * Disposes the image. <P>
	 *
	 *
	 */
	public void dispose() {
		// Only drops the reference: the pixel buffer is not flushed, and images obtained from
		// getImage or getSubimage still hold it. Nothing reassigns the field afterwards, so
		// dispose cannot be undone.
		m_bufferedImage = null;
	}

	/**
	 * Gets a property of this buffered image. 
	 *
	 * @param name The property name.
	 *	<BR><BR>
	 * @param observer The <CODE>ImageObserver</CODE> to be notified as the image is loading.
	 *	<BR><BR>
	 * @return The property of this <CODE>DVBBufferedImage</CODE>, or <CODE>null</CODE>   
	 * if the property is not defined.
	 *
	 */
	public Object getProperty(String name, ImageObserver observer) {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getProperty(name, observer);
		}
		else {
			// Image already disposed
			return null;
		}
	}

	/**
	 * Returns an integer pixel in the default RGB color model 
	 * (<CODE>TYPE_INT_ARGB</CODE>) and default sRGB color space.
	 * <BR><BR>
	 * Color conversion takes place if this default model differs 
	 * from the image's color model.
	 *
	 * @param x 
	 * 			The X coordinate of the pixel.
	 *
	 * @param y 
	 * 			The Y coordinate of the pixel.
	 *	<BR><BR>
	 * @return A value representing the pixel in the default RGB color model.
	 */
	public int getRGB(int x, int y) {
		if (m_bufferedImage != null) {
			// The disposed result 0 is also a valid pixel, fully transparent black, so it does not
			// signal disposal.
			return m_bufferedImage.getRGB(x, y);
		}
		else {
			// Image already disposed
			return 0;
		}
	}

	/**
	 * Returns an array of integer pixels in the default RGB color model
	 * (<CODE>TYPE_INT_ARGB</CODE>) and default sRGB color space, from a 
	 * portion of the image data.
	 *
	 * @param startX 
	 * 			The starting X coordinate.
	 *
	 * @param startY 
	 * 			The starting Y coordinate.
	 *
	 * @param w 
	 * 			Width of the region.
	 *
	 * @param h 
	 * 			Height of the region.
	 *
	 * @param rgbArray 
	 * 			If the <CODE>rgbArray</CODE> is not <CODE>null</CODE>, this array
	 * is used to return the pixels, else a new array is allocated.
	 *
	 * @param offset 
	 * 			Offset into the <CODE>rgbArray</CODE>.
	 *
	 * @param scansize 
	 * 			The value used in calculating the index of the next row
	 *	<BR><BR>
	 * @return An array of RGB pixels.
	 */
	public int[] getRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize) {
		if (m_bufferedImage != null) {
			// After dispose this returns null even when rgbArray was supplied, and the array is
			// left untouched.
			return m_bufferedImage.getRGB(startX, startY, w, h, rgbArray, offset, scansize);
		}
		else {
			// Image already disposed
			return null;
		}
	}

	/**
	 * Returns an object that can produce the image pixels.
	 *
	 * @return An object that can produce the image pixels.
	 */
	public ImageProducer getSource() {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getSource();
		}
		else {
			// Image already disposed
			return null;
		}
	}

	/**
	 *	Returns a subimage of the <CODE>DVBBufferedImage</CODE>.
	 *
	 * @param x 
	 * 			The X coordinate of the upper left corner of the subimage.
	 * <BR><BR>
	 * @param y 
	 * 			The Y coordinate of the upper left corner of the subimage.
	 * <BR><BR>
	 * @param w 
	 * 			Width of the subimage.
	 * <BR><BR>
	 * @param h 
	 * 			Height of the subimage.

	 * @return The subimage of the original <CODE>DVBBufferedImage</CODE>
	 * 
	 * @throws DVBRasterFormatException Implementation throws the exception when subimage
	 *                                  coordinates (x, y, w, h) are not compliant with the original
	 *                                  raster frame definition (m_bufferedImage.getRaster())
	 */
	public DVBBufferedImage getSubimage(int x, int y, int w, int h) throws DVBRasterFormatException {
		if (m_bufferedImage != null) {
			BufferedImage out;
			try {
				// Fails when the region leaves the raster. For a 100x50 image, x=90 with w=20
				// reaches column 110 and is rejected.
				out = m_bufferedImage.getSubimage(x, y, w, h);
			}
			catch (RasterFormatException e) {
				// The coordinates don't match the raster definition of the original image
				throw new DVBRasterFormatException(e.toString());
			}
			// Wrap the image produced
			return new DVBBufferedImage(out, m_type);
		}
		else {
			// Image already disposed
			return null;
		}
	}

	/**
	 * Returns the width of the buffered image.
	 *
	 * @return The width of the buffered image.
	 */
	public int getWidth() {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getWidth();
		}
		else {
			// Image already disposed
			return -1;
		}
	}

	/**
	 *	Returns the width of the <CODE>DVBBufferedImage</CODE>.
	 *
	 * @param observer The <CODE>ImageObserver</CODE> to be notified as the image is loading.
	 *	<BR><BR>
	 * @return The width of this <CODE>DVBBufferedImage</CODE>, or <CODE>-1</CODE>
	 * if the width is not yet available.
	 */
	public int getWidth(ImageObserver observer)  {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getWidth(observer);
		}
		else {
			// Image already disposed
			return -1;
		}
	}

	/** 
	 * Sets an integer pixel in the <CODE>DVBBufferedImage</CODE> using the default 
	 * RGB <CODE>ColorModel</CODE>.
	 *
	 * @param x 
	 * 			The X coordinate of the pixel.
	 *
	 * @param y 
	 * 			The Y coordinate of the pixel.
	 *
	 * @param rgb 
	 * 			The RGB value.
	 */
	public synchronized void setRGB(int x, int y, int rgb) {
		// Synchronized on this object. The region setter and the getters are not, so the lock only
		// orders single-pixel writes among themselves.
		if (m_bufferedImage != null) {
			m_bufferedImage.setRGB(x, y, rgb);
		}
		else {
			// Image already disposed
			return;
		}
	}

	/**
	 * Sets an array of integer pixels in the default RGB color model
	 * (<CODE>TYPE_INT_ARGB</CODE>) and default sRGB color space into a portion of the
	 *  image data. 
	 *
	 * @param startX 
	 * 			The starting X coordinate.
	 *
	 * @param startY 
	 * 			The starting Y coordinate.
	 *
	 * @param w 
	 * 			Width of the region.
	 *
	 * @param h 
	 * 			Height of the region.
	 *
	 * @param rgbArray 
	 * 			The array of RGB pixels.
	 *
	 * @param offset 
	 * 			Offset in the <CODE>rgbArray</CODE>.
	 *
	 * @param scansize 
	 * 			The value used in calculating the index of the next row.
	 */
	public void setRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize) {
		if (m_bufferedImage != null) {
			m_bufferedImage.setRGB(startX, startY, w, h, rgbArray, offset, scansize);
		}
		else {
			// Image already disposed
			return;
		}
	}	

	/**
	 * Gets a printable string representation of this 
	 * <CODE>DVBBufferedImage</CODE>.
	 *
	 * @return The string representation of this image.
	 */
	public String toString() {
		// Build a String object containing a description of the image
		if (m_bufferedImage != null) {
			// Prints the current size, e.g. "DVBBufferedImage (100, 50)". A disposed image prints
			// (-1, -1), matching what getWidth and getHeight return then.
			return (new StringBuffer("DVBBufferedImage (")).append(m_bufferedImage.getWidth()).append(", ").append(m_bufferedImage.getHeight()).append(")").toString();
		}
		else {
			// Image already disposed
			return "DVBBufferedImage (-1, -1)";
		}
	}

	/**
	 * Creates a scaled version of this image.
	 *
	 * A new <CODE>Image</CODE> object is returned which will render the image at 
	 * the specified width and height by default.<P>
	 *
	 * @param width Target width to which the image is destined.
	 *	<BR><BR>
	 * @param height Target height to which the image is destined.
	 *	<BR><BR>
	 * @param hints Hint to the scaling algorithm.
	 *	<BR><BR>
	 * @return An <CODE>Image</CODE> instance representing a scaled version of this image.
	 */
	public Image getScaledInstance(int width, int height, int hints) {
		if (m_bufferedImage != null) {
			return m_bufferedImage.getScaledInstance(width, height, hints);
		}
		else {
			// Image already disposed
			return null;
		}
	}
}
