package org.dvb.ui;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The <CODE>DVBGraphics</CODE> class extends <CODE>java.awt.Graphics2D</CODE>
 * with DVB specific operations:
 * <ul>
 *  <li>Specifying color properties for drawing and filling operations
 *  <li>Specifying compositing operations
 *  <li>Reporting the available composite rules
 * </ul>
 */
 
public abstract class DVBGraphics extends Graphics2D {

	/**
	 * Type of the graphics object, as set by the buffered image.
	 * 0 by default.
	 */
	private int m_nSampleModel = 0;

	/**
	 * Constructs a new <CODE>DVBGraphics</CODE> object.
	 */
	protected DVBGraphics() {
	}

	/**
	 * Retrieves a set of available <CODE>DVBAlphaComposite</CODE> 
	 * graphics functions used by this buffered image object.
	 *
	 * @return An array of available composite rules.
	 */
	public abstract int[] getAvailableCompositeRules();

	/**
	 * From a java AWT color, builds and returns a color object
	 * that is supported by the buffered image graphics object.
	 * <BR><BR>
	 * This call returns a <CODE>DVBColor</CODE> object based on the supplied
	 * <CODE>Color</CODE> object, <CODE>color</CODE>.
	 *
	 * @param color  
	 * 			A <CODE>Color</CODE> object from which to derive the returned 
	 *			<CODE>DVBColor</CODE> object. 
	 *	<!--<BR><BR>-->
	 * @return A <CODE>DVBColor</CODE> object based upon the supplied <CODE>Color</CODE>
	 * object.
	 */
	public DVBColor getBestColorMatch(Color color) {
		// Default implementation
		return new DVBColor(color);
	}

	/**
	 * Returns this <CODE>DVBGraphics</CODE> object's current color.
	 *
	 * @return This buffered image object's current color. 
	 */
	public abstract Color getColor();
	
	/**
	 * Returns this <CODE>DVBGraphics</CODE> object's current composite operation.
	 *
	 * @return A <CODE>DVBAlphaComposite</CODE> object that represents the 
	 * current buffered image's graphics object
	 */
	public abstract DVBAlphaComposite getDVBComposite();
	
	/**
	 * Sets the type of this graphics object.
	 */
	protected void setType(int model) {
		// Protected, but DVBBufferedImage.createGraphics can still call it because both classes
		// are in org.dvb.ui. It sets the value once, right after the graphics is made. The value
		// is stored unchecked, and nothing here limits it to TYPE_ADVANCED or TYPE_BASE.
		m_nSampleModel = model;
	}
	
	/**
	 * Gets the type of this image buffered cast as defined by
	 * <CODE>DVBBufferedImage</CODE> (<CODE>TYPE_ADVANCED</CODE> or <CODE>TYPE_BASE</CODE>).
	 * <BR><BR>
	 * If the <CODE>DVBGraphics</CODE> object doesn't have a specified type, 0 is returned.
	 * 
	 * @return The type of the <CODE>DVBGraphics</CODE> object (<CODE>TYPE_ADVANCED or TYPE_BASE</CODE>)
	 */
	public int getType() {
		// Returns 0 until setType runs, as it does in DVBBufferedImage.createGraphics. 0 matches
		// neither TYPE_ADVANCED (20) nor TYPE_BASE (21), so it marks a graphics object that no
		// buffered image has typed.
		return m_nSampleModel;
	}

	/**
	 * Sets this <CODE>DVBGraphics</CODE> object's current color for graphics operations.
	 * This color is applied to all following operations such as drawing graphics primitives,
	 * as well as filling with images.
	 *
	 * @param color  
	 * 			The new rendering color.
	 */
	public abstract void setColor(Color color);

	/**
	 * This call sets the composite operation that is used by the buffered image 
	 * to render the specified composite.
	 *
	 * @param alphaComp 
	 * 			A <CODE>DVBAlphaComposite</CODE> object.
	 *
	 * @throws UnsupportedDrawingOperationException If the composite operation cannot be performed
	 */
	public abstract void setDVBComposite(DVBAlphaComposite alphaComp)  throws UnsupportedDrawingOperationException; 

	/**
	 * Returns a <CODE>String</CODE> object representation of this <CODE>DVBGraphics</CODE> object.
	 *
	 * @return A string representation of this buffered image object.
	 */
	public String toString() {
		// return a Graphics2D string representation
		return super.toString();
	}


}
