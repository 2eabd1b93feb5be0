/*
 * DSMCCException subtype with only the implicit no-message constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when the content of an object is not in the expected format.
 */
public class InvalidFormatException extends DSMCCException
{
    private static final long serialVersionUID = 1L;
}
