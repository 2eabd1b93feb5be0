/*
 * Describes one service by name, type and locator; fuller details arrive asynchronously at an
 * SIRequestor, with an SIRequest returned for cancelling.
 */
package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * A service: a collection of content presented together (on BD-ROM, a title).
 */
public interface Service {

    // retrieves the details of this service, delivered to the requestor
    SIRequest retrieveDetails(SIRequestor requestor);

    String getName();

    boolean hasMultipleInstances();

    ServiceType getServiceType();

    Locator getLocator();
}
