/*
 * Loading outcome event with the DSMCCObject as source that also keeps the ServiceXFRReference
 * passed in, in a private field.
 */
package org.dvb.dsmcc;

/**
 * Sent when the object loaded is in another service domain; carries the reference to it.
 */
public class ServiceXFRErrorEvent extends AsynchronousLoadingEvent
{
    private static final long   serialVersionUID = 1L;
    private ServiceXFRReference m_xfrRef;

    public ServiceXFRErrorEvent(DSMCCObject o, ServiceXFRReference ref)
    {
        super(o);
        m_xfrRef = ref;
    }
}
