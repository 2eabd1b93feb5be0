/*
 * Loading outcome event whose only data is the DSMCCObject source, handed up unchanged.
 */
package org.dvb.dsmcc;

/**
 * Sent when the path name of the object loaded does not refer to an object.
 */
public class InvalidPathnameEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public InvalidPathnameEvent(DSMCCObject o)
    {
        super(o);
    }
}
