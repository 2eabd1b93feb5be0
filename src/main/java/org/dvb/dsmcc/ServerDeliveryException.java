/*
 * DSMCCException subtype with only the implicit no-message constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when the data cannot be delivered from the server.
 */
public class ServerDeliveryException extends DSMCCException
{
    private static final long serialVersionUID = 1L;
}
