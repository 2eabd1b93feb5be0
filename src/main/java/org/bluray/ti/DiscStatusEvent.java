/*
 * Base of DiscInsertedEvent and DiscEjectedEvent; it stores nothing but the source kept by
 * EventObject.
 */
package org.bluray.ti;

import java.util.EventObject;

/**
 * DiscStatusEvent.java<br>
 * The event sent to <code>DiscStatusListener</code>s when the disc status changes.
 */
public class DiscStatusEvent extends EventObject {
	/**
	 * DiscStatusEvent
	 * @param source the source of the event
	 */
	public DiscStatusEvent(Object source) {
		// A null source makes EventObject throw IllegalArgumentException.
		super(source);
	}

	private static final long serialVersionUID = 5840291273604198213L;
}
