package org.dvb.ui;

/**
 * Thrown when a font is not available.
 */
public class FontNotAvailableException extends Exception {

	public FontNotAvailableException() {
		super();
	}

	public FontNotAvailableException(String reason) {
		super(reason);
	}

	private static final long serialVersionUID = 1L;
}
