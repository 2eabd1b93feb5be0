/*
 * Loading outcome event carrying only the DSMCCObject that loaded.
 */
package org.dvb.dsmcc;

/**
 * Sent when an asynchronous load has succeeded.
 */
public class SuccessEvent extends AsynchronousLoadingEvent
{
    private static final long serialVersionUID = 1L;

    public SuccessEvent(DSMCCObject o)
    {
        super(o);
    }
}
