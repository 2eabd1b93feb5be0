/*
 * DSMCCException subtype with only the implicit no-message constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when an NSAP address is not valid.
 */
public class InvalidAddressException extends DSMCCException
{
    private static final long serialVersionUID = 1L;
}
