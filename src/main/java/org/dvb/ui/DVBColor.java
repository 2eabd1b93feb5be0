package org.dvb.ui;

import java.awt.Color;

/**
 * A colour whose alpha value is always kept, including when it is built from another
 * <code>Color</code>.
 */
public class DVBColor extends Color {

	private static final long serialVersionUID = 3257282517878944566L;

	/**
	 * @param r red, 0.0 to 1.0
	 * @param g green, 0.0 to 1.0
	 * @param b blue, 0.0 to 1.0
	 * @param a alpha, 0.0 (transparent) to 1.0 (opaque)
	 */
	public DVBColor(float r, float g, float b, float a) {
		super(r, g, b, a);
	}

	/**
	 * @param r red, 0 to 255
	 * @param g green, 0 to 255
	 * @param b blue, 0 to 255
	 * @param a alpha, 0 (transparent) to 255 (opaque)
	 */
	public DVBColor(int r, int g, int b, int a) {
		super(r, g, b, a);
	}

	/**
	 * @param rgba the colour as 0xAARRGGBB
	 * @param hasAlpha false to ignore the alpha bits (the colour is then opaque)
	 */
	public DVBColor(int rgba, boolean hasAlpha) {
		super(rgba, hasAlpha);
	}

	/**
	 * A DVBColor with the components and the alpha of <code>color</code>.
	 */
	public DVBColor(Color color) {
		super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
}
