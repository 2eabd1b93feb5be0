/*
 * Loading outcome event carrying only the DSMCCObject source given to the superclass.
 */
package org.dvb.dsmcc;

/**
 * Sent when the application is not entitled to the object loaded.
 */
public class NotEntitledEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public NotEntitledEvent(DSMCCObject o)
    {
        super(o);
    }
}
