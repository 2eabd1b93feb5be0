/*
 * Loading outcome event carrying only its DSMCCObject source.
 */
package org.dvb.dsmcc;

/**
 * Sent when the loading has been aborted.
 */
public class LoadingAbortedEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public LoadingAbortedEvent(DSMCCObject o)
    {
        super(o);
    }
}
