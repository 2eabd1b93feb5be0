/*
 * Checked exception without a message; FilterNotSupportedException extends it.
 */
package javax.tv.service;

/**
 * The base class of the exceptions of service information access.
 */
public class SIException extends Exception {

    public SIException() {
        super();
    }
}
