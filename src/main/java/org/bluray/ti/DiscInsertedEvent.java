/*
 * Differs from DiscStatusEvent only by its class, which separates it from DiscEjectedEvent for a
 * receiver using instanceof.
 */
package org.bluray.ti;

/**
 * DiscInsertedEvent.java<br>
 * The event sent to <code>DiscStatusListener</code>s when a disc is inserted.
 */
public class DiscInsertedEvent extends DiscStatusEvent {
	/**
	 * DiscInsertedEvent
	 * @param source the source of the event
	 */
	public DiscInsertedEvent(Object source) {
		super(source);
	}

	private static final long serialVersionUID = -6372619013587746051L;
}
