package javax.tv.service;

import javax.tv.locator.Locator;

/**
 * The base interface of service information elements.
 */
public interface SIElement {

    // locator of this SI element
    Locator getLocator();

    // SI format the element was delivered in
    ServiceInformationType getServiceInformationType();
}
