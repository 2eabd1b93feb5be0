/*
 * Checked exception that can be built either with or without a reason message.
 */
package org.davic.net;

/**
 * Thrown when a locator is not valid.
 */
public class InvalidLocatorException extends Exception {

	public InvalidLocatorException() {
		super();
	}

	public InvalidLocatorException(String reason) {
		super(reason);
	}

	private static final long serialVersionUID = 1L;
}
