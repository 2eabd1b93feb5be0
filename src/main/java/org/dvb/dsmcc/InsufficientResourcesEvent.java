/*
 * Loading outcome event whose only data is the DSMCCObject source, passed up unchanged.
 */
package org.dvb.dsmcc;

/**
 * Sent when there are not enough resources to load the object.
 */
public class InsufficientResourcesEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public InsufficientResourcesEvent(DSMCCObject o)
    {
        super(o);
    }
}
