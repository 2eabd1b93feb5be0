/*
 * Extends IOException, so every DSMCC exception can be caught as an IOException; it is built with
 * or without a reason.
 */
package org.dvb.dsmcc;

import java.io.IOException;

/**
 * Base of the exceptions of the DSMCC API.
 */
public class DSMCCException extends IOException
{
    private static final long serialVersionUID = 1L;

    public DSMCCException()
    {
        super();
    }

    public DSMCCException(String reason)
    {
        super(reason);
    }
}
