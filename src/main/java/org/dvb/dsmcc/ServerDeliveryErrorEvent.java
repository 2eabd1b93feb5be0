/*
 * Loading outcome event whose only data is the DSMCCObject source, passed up unchanged.
 */
package org.dvb.dsmcc;

/**
 * Sent when the object cannot be delivered from the server.
 */
public class ServerDeliveryErrorEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public ServerDeliveryErrorEvent(DSMCCObject o)
    {
        super(o);
    }
}
