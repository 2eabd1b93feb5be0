/*
 * Selects content either as a whole Service or as an array of component locators, the latter also
 * declaring InvalidLocatorException and InvalidServiceComponentException. select, stop, destroy
 * and getServiceContentHandlers all declare SecurityException. Listeners added here receive
 * ServiceContextEvent instances, such as NormalContentEvent.
 */
package javax.tv.service.selection;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;

/**
 * The environment in which a service is selected and presented.
 */
public interface ServiceContext
{

    public void select(Service service) throws SecurityException;

    public void select(Locator[] components) throws InvalidLocatorException,
            InvalidServiceComponentException, SecurityException;

    public void stop() throws SecurityException;

    public void destroy() throws SecurityException;

    public ServiceContentHandler[] getServiceContentHandlers() throws SecurityException;

    public Service getService();

    public void addListener(ServiceContextListener listener);

    public void removeListener(ServiceContextListener listener);
}
