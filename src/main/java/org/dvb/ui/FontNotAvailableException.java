/*
 * Checked exception declaring no constructor, so it has no message.
 */
package org.dvb.ui;

/**
 * Thrown when a font is not available.
 */
public class FontNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;
}
