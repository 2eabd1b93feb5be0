/*
 * Checked exception with an optional message; InsufficientResourcesException uses the message
 * form, InvalidServiceComponentException the empty one.
 */
package javax.tv.service.selection;

/**
 * The base class of the exceptions raised by service contexts.
 */
public class ServiceContextException extends Exception
{

    public ServiceContextException()
    {
        super();
    }

    public ServiceContextException(String reason)
    {
        super(reason);
    }
}
