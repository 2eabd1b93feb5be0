/*
 * Adds nothing to ServiceContextEvent; its type alone tells listeners what happened.
 */
package javax.tv.service.selection;

/**
 * Sent when a selection has succeeded and normal content is being presented.
 */
public class NormalContentEvent extends ServiceContextEvent
{

    public NormalContentEvent(ServiceContext source)
    {
        super(source);
    }
}
