/*
 * DSMCCException subtype built only without a message, through its no-argument constructor.
 */
package org.dvb.dsmcc;

/**
 * Thrown when there is no loading to abort.
 */
public class NothingToAbortException extends DSMCCException
{
    private static final long serialVersionUID = 1L;

    public NothingToAbortException()
    {
        super();
    }
}
