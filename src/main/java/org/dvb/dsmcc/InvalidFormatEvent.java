/*
 * Loading outcome event carrying only the DSMCCObject source given to AsynchronousLoadingEvent.
 */
package org.dvb.dsmcc;

/**
 * Sent when the object loaded is not in the expected format.
 */
public class InvalidFormatEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public InvalidFormatEvent(DSMCCObject o)
    {
        super(o);
    }
}
