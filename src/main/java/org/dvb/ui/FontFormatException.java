/*
 * Checked exception whose reason message goes unchanged to Exception.
 */
package org.dvb.ui;

/**
 * Thrown when the format of a font or of the font index is not the expected one.
 */
public class FontFormatException extends Exception {

	public FontFormatException(String reason) {
		super(reason);
	}

	private static final long serialVersionUID = 1L;
}
