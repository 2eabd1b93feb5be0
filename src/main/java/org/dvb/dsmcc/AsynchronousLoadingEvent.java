/*
 * EventObject subtype whose source is the DSMCCObject being loaded; each load outcome is a
 * subclass of it.
 */
package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * Base of the events that report the result of an asynchronous load; the source is the
 * DSMCCObject loaded.
 */
public class AsynchronousLoadingEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public AsynchronousLoadingEvent(DSMCCObject o)
    {
        super(o);
    }
}
