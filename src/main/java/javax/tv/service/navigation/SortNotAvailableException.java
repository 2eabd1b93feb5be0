package javax.tv.service.navigation;

import javax.tv.service.SIException;

/**
 * Thrown when a service list cannot be sorted in the requested way.
 */
public class SortNotAvailableException extends SIException {
}
