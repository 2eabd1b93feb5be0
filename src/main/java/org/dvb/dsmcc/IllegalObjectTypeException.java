/*
 * DSMCCException subtype carrying no message; only the no-argument constructor is declared.
 */
package org.dvb.dsmcc;

/**
 * Thrown when an object is not of the type asked for.
 */
public class IllegalObjectTypeException extends DSMCCException
{
    private static final long serialVersionUID = 1L;

    public IllegalObjectTypeException()
    {
        super();
    }
}
