/*
 * Unchecked error with the fixed message "JavaTVServiceError", so callers need not declare it; it
 * carries no further detail.
 */
package com.cl.bdj.titleinfo;

/**
 * Thrown when service information handed to a JavaTV service call cannot be used, such as a
 * locator's stream tag of unknown kind. Extends Error, so it is unchecked.
 */
public class JavaTVServiceError extends Error {

	private static final long serialVersionUID = 3215436204872741581L;

	public JavaTVServiceError() {
		super("JavaTVServiceError");
	}
}
