/*
 * Checked exception declaring no constructor, so it has no message.
 */
package org.dvb.ui;

/**
 * Thrown when a drawing operation is not supported.
 */
public class UnsupportedDrawingOperationException extends Exception {

	private static final long serialVersionUID = 1L;
}
