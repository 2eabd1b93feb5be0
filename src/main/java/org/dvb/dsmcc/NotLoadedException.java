/*
 * DSMCCException subtype built only without a message, through its no-argument constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when an object must be loaded and is not.
 */
public class NotLoadedException extends DSMCCException
{
    private static final long serialVersionUID = 1L;

    public NotLoadedException()
    {
        super();
    }
}
