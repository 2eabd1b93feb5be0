/*
 * Checked exception declaring no constructor, so it has no message.
 */
package org.dvb.user;

/**
 * Thrown when a preference is not supported or cannot be written.
 */
public class UnsupportedPreferenceException extends Exception {

	private static final long serialVersionUID = 1L;
}
