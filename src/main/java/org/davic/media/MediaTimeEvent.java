package org.davic.media;

import java.util.EventObject;

/**
 * MediaTimeEvent is used to provide information about MediaTime Event.
 * 
 */
public class MediaTimeEvent extends EventObject { 

	/**
	 * Specify the object which creates instance of this class.
	 * @param source Source which creates MediaTimeEvent.
	 * @param lEventTime Stream-relative time at which event occurs.
	 * @param nEventID Type of media stream event.
	 */
	public MediaTimeEvent(Object source,long lEventTime,int nEventID){
		// EventObject rejects a null source with IllegalArgumentException, so a null source never
		// reaches the fields below.
		super(source);
		m_source = source;
		m_lEventTime = lEventTime;
		m_nEventID = nEventID;
	}
	
	/**
	 * Gets the stream-relative time at which the event occurs. (in milliseconds).
	 * @return Stream-relative time at which event occurs. The unit is millisecond.
	 */
	public long getEventTime(){
		return m_lEventTime;
	}
	
	/**
	 * Gets the type of media stream event that is occurred.
	 * @return Type of media stream event.
	 */
	public int getEventId(){
		return m_nEventID;
	}
	
	/**
	 * Gets the source of this event.
	 * Override a Superclass's methods.
	 * @return the object which creates this MediaTimeEvent.
	 */
	public Object getSource(){
		// This returns the copy kept in m_source, so that field must stay set to the same object
		// passed to EventObject.
		return m_source;
	}
	
	//Variable
	private Object m_source = null;
	private long m_lEventTime = 0;
	private int m_nEventID = 0;
	
	private static final long serialVersionUID = -5118752039526605115L;
}
