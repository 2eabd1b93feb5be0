/*
 * Event whose source is the TVTimer that fired; the spec is stored at construction and returned
 * unchanged by getTimerSpec.
 */
package javax.tv.util;

import java.util.EventObject;

/**
 * Sent when a timer specification goes off. The source is the timer; the event carries the
 * specification.
 */
public class TVTimerWentOffEvent extends EventObject
{

    public TVTimerWentOffEvent(TVTimer source, TVTimerSpec spec)
    {
        super(source);
        m_spec = spec;
    }

    public TVTimerSpec getTimerSpec()
    {
        return m_spec;
    }

    private TVTimerSpec m_spec;
}
