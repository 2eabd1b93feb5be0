/*
 * DSMCCException subtype that must be built with a reason; there is no no-argument constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when the data cannot be delivered from the stream.
 */
public class MPEGDeliveryException extends DSMCCException
{
    private static final long serialVersionUID = 1L;

    public MPEGDeliveryException(String reason)
    {
        super(reason);
    }
}
