/*
 * Checked exception declaring no constructor, so it carries no message.
 */
package org.davic.media;

/**
 * Thrown when access to the media is not authorized.
 */
public class NotAuthorizedException extends Exception {

	private static final long serialVersionUID = 1L;
}
