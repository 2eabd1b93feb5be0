/*
 * DSMCCException subtype with only the implicit no-message constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when the application is not entitled to the object.
 */
public class NotEntitledException extends DSMCCException
{
    private static final long serialVersionUID = 1L;
}
