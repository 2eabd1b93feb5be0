/*
 * Event object handed to stream-event listeners, carrying the event's NPT, name, ID and payload,
 * with the DSMCCStreamEvent that raised it as its source.
 */
package org.dvb.dsmcc;

import java.util.EventObject;

public class StreamEvent extends EventObject
{
    private static final long   serialVersionUID = -8054274744134638856L;
    private long                m_normalPlayTime;
    private String              m_eventName;
    private int                 m_eventId;
    private byte[]              m_eventData;

    public StreamEvent(DSMCCStreamEvent source, long normalPlayTime,
            String eventName, int eventId, byte[] eventData)
    {
        super(source);
        m_normalPlayTime = normalPlayTime;
        m_eventName = eventName;
        m_eventId = eventId;
        // The payload array is stored and returned without copying, and notifyListener passes one
        // event to several listeners, so a change made by one listener is seen by the others.
        m_eventData = eventData;
    }

    public String getEventName()
    {
        return m_eventName;
    }

    public int getEventId()
    {
        return m_eventId;
    }

    public long getEventNPT()
    {
        return m_normalPlayTime;
    }

    public byte[] getEventData()
    {
        return m_eventData;
    }
}
