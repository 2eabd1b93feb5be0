package org.dvb.ui;

/**
 * Thrown when a drawing operation is not supported.
 */
public class UnsupportedDrawingOperationException extends Exception {

	public UnsupportedDrawingOperationException() {
		super();
	}

	public UnsupportedDrawingOperationException(String reason) {
		super(reason);
	}

	private static final long serialVersionUID = 1L;
}
