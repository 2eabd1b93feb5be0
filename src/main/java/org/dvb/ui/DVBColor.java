/*
 * Color subclass whose copy constructor keeps the alpha of its source.
 */
package org.dvb.ui;

import java.awt.Color;

/**
 * A colour whose alpha value is always kept, including when it is built from another
 * <code>Color</code>.
 */
public class DVBColor extends Color {

	private static final long serialVersionUID = 3257282517878944566L;

	/**
	 * A DVBColor with the components and the alpha of <code>color</code>.
	 */
	public DVBColor(Color color) {
		// Passing getAlpha explicitly keeps translucency: a color with alpha 128 gives a DVBColor
		// with alpha 128; a null color throws NullPointerException.
		super(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
}
