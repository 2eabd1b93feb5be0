/*
 * A ServiceContextException without a message that keeps the rejected component's locator, set
 * once in the constructor and returned by getInvalidServiceComponent.
 */
package javax.tv.service.selection;

import javax.tv.locator.Locator;

/**
 * Thrown when a service component cannot be presented. It carries the locator of that component.
 */
public class InvalidServiceComponentException extends ServiceContextException
{

    public InvalidServiceComponentException(Locator component)
    {
        super();
        m_component = component;
    }

    public Locator getInvalidServiceComponent()
    {
        return m_component;
    }

    private Locator m_component;
}
