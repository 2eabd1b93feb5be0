/*
 * Service context event carrying an int reason code fixed at construction; this class defines no
 * reason values itself.
 */
package javax.tv.service.selection;

/**
 * Sent when the presentation of a service context ends. It carries the reason code.
 */
public class PresentationTerminatedEvent extends ServiceContextEvent
{

    public PresentationTerminatedEvent(ServiceContext source, int reason)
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
