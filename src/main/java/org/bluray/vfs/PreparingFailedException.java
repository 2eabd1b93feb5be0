/*
 * Checked exception whose reason message goes unchanged to Exception.
 */
package org.bluray.vfs;

/**
 * Thrown when the preparation of a VFS update fails.
 */
public class PreparingFailedException extends Exception {

	public PreparingFailedException(String reason) {
		super(reason);
	}

	private static final long serialVersionUID = -3719455218043367082L;
}
