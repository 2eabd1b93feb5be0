/*
 * Checked exception declaring no constructor, so it has no message.
 */
package org.dvb.net.rc;

/**
 * Thrown when the application may not use the interface as asked.
 */
public class PermissionDeniedException extends Exception {

    private static final long serialVersionUID = 1L;
}
