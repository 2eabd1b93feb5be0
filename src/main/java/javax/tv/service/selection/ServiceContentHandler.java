/*
 * Single-method interface returning the locators of the content this handler presents.
 */
package javax.tv.service.selection;

import javax.tv.locator.Locator;

/**
 * Presents some of the content of the service selected in a service context.
 */
public interface ServiceContentHandler
{

    public Locator[] getServiceContentLocators();
}
