/*
 * Service context event carrying an int reason fixed at construction; this class defines no reason
 * values.
 */
package javax.tv.service.selection;

/**
 * Sent when a selection fails. It carries the reason code.
 */
public class SelectionFailedEvent extends ServiceContextEvent
{

    public SelectionFailedEvent(ServiceContext source, int reason)
    {
        super(source);
        m_reason = reason;
    }

    public int getReason()
    {
        return m_reason;
    }

    private int m_reason;
}
