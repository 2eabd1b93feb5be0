/*
 * EventObject subtype whose constructor takes only a DSMCCStream, so every NPT status event comes
 * from a stream.
 */
package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * Base of the events about the NPT of a DSMCCStream, which is the source.
 */
public class NPTStatusEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public NPTStatusEvent(DSMCCStream source)
    {
        super(source);
    }
}
