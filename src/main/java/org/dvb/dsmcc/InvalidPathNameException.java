/*
 * DSMCCException subtype built only without a message, through its no-argument constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when a path name does not refer to an object.
 */
public class InvalidPathNameException extends DSMCCException
{
    private static final long serialVersionUID = 1L;

    public InvalidPathNameException()
    {
        super();
    }
}
