/*
 * Passes the service details as source, the change type and the changed component to
 * SIChangeEvent; this class adds no state of its own.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIChangeEvent;
import javax.tv.service.SIChangeType;

/**
 * Reports a change to a component of a service. The source is the ServiceDetails; the changed
 * element is the ServiceComponent.
 */
public class ServiceComponentChangeEvent extends SIChangeEvent {

    public ServiceComponentChangeEvent(ServiceDetails service, SIChangeType type,
            ServiceComponent component) {
        super(service, type, component);
    }
}
