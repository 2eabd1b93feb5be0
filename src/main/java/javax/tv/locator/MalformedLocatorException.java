/*
 * Checked exception with no message and no extra state.
 */
package javax.tv.locator;

/**
 * Thrown when a string is not a well-formed locator.
 */
public class MalformedLocatorException extends Exception {

    public MalformedLocatorException() {
        super();
    }
}
