/*
 * Checked SIException without a message; it can be caught as itself or as SIException.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIException;

/**
 * Thrown when a service filter cannot be built for the given value.
 */
public class FilterNotSupportedException extends SIException {

    public FilterNotSupportedException() {
        super();
    }
}
