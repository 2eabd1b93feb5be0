/*
 * A ServiceContextException whose only constructor requires a reason string, which becomes the
 * message.
 */
package javax.tv.service.selection;

/**
 * Thrown when an operation cannot complete for want of resources.
 */
public class InsufficientResourcesException extends ServiceContextException
{

    public InsufficientResourcesException(String reason)
    {
        super(reason);
    }
}
