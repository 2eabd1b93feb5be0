/*
 * Controller event that carries the locator of the affected stream and an integer reason for a
 * presentation change; the constants give reason codes 0 to 2, and the constructor stores both
 * values unchecked.
 */
package org.dvb.media;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.MediaLocator;

public class PresentationChangedEvent extends ControllerEvent {

    private static final long serialVersionUID = -9054861037963339679L;
	private MediaLocator m_stream = null;
    /**
     * The constructor always overwrites this default with the reason it is given.
     */
    private int m_reason = STREAM_UNAVAILABLE ;
    
    public final static int STREAM_UNAVAILABLE = 0;
   
    public final static int CA_FAILURE =1;

    public final static int CA_RETURNED = 2;

    public PresentationChangedEvent(Controller from, MediaLocator stream,
	    int reason) {
	super(from);
	m_stream = stream;
	m_reason = reason;
    }

    public MediaLocator getStream() {
	return m_stream;
    }

    public int getReason() {
	return m_reason;
    }
    
}
