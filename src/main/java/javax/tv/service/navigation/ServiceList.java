/*
 * sortByName, sortByNumber and filterServices each return a ServiceList; only sortByNumber
 * declares SortNotAvailableException, and findService reports a bad locator through
 * InvalidLocatorException.
 */
package javax.tv.service.navigation;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

/**
 * An ordered, unmodifiable collection of services.
 */
public interface ServiceList {

    ServiceList sortByName();

    ServiceList sortByNumber() throws SortNotAvailableException;

    Service findService(Locator locator) throws InvalidLocatorException;

    ServiceList filterServices(ServiceFilter filter);

    ServiceIterator createServiceIterator();

    boolean contains(Service service);

    int indexOf(Service service);

    int size();

    Service getService(int index);
}
