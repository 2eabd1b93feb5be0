/*
 * DSMCCException subtype that must be built with a reason message.
 */
package org.dvb.dsmcc;

/**
 * Thrown when a stream event is not known.
 */
public class UnknownEventException extends DSMCCException
{
    private static final long serialVersionUID = 1L;

    public UnknownEventException(String reason)
    {
        super(reason);
    }
}
