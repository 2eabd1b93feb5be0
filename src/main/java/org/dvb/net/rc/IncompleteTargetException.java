/*
 * Checked exception built only without a message.
 */
package org.dvb.net.rc;

/**
 * Thrown when the connection target is not complete.
 */
public class IncompleteTargetException extends Exception {

    private static final long serialVersionUID = 1L;

    public IncompleteTargetException() {
	super();
    }
}
