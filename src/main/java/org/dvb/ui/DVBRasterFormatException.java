/*
 * Checked exception whose reason message goes unchanged to Exception.
 */
package org.dvb.ui;

/**
 * Thrown when the coordinates of a subimage do not fit the raster of the image.
 */
public class DVBRasterFormatException extends Exception {

	public DVBRasterFormatException(String reason) {
		super(reason);
	}

	private static final long serialVersionUID = 1L;
}
