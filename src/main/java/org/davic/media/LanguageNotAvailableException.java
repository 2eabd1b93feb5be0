/*
 * Checked exception built only without a message.
 */
package org.davic.media;

/**
 * Thrown when a requested language is not available in the media.
 */
public class LanguageNotAvailableException extends Exception {

	public LanguageNotAvailableException() {
		super();
	}

	private static final long serialVersionUID = 1L;
}
