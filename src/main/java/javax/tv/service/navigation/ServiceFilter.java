/*
 * Abstract predicate over services; subclasses implement accept, and ServiceList.filterServices
 * takes one as its argument.
 */
package javax.tv.service.navigation;

import javax.tv.service.Service;

/**
 * The base class of the filters that select services from a service list.
 */
public abstract class ServiceFilter {

    protected ServiceFilter() {
    }

    // true if the service passes this filter
    public abstract boolean accept(Service service);
}
