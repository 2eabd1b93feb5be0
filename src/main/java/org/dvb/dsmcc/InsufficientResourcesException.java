/*
 * DSMCCException subtype with only the implicit no-message constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when there are not enough resources to complete the request.
 */
public class InsufficientResourcesException extends DSMCCException
{
    private static final long serialVersionUID = 1L;
}
