/*
 * Differs from DiscStatusEvent only by its class, so a receiver can tell it apart with instanceof.
 */
package org.bluray.ti;

/**
 * DiscEjectedEvent.java<br>
 * The event sent to <code>DiscStatusListener</code>s when the disc is ejected.
 */
public class DiscEjectedEvent extends DiscStatusEvent {
	/**
	 * DiscEjectedEvent
	 * @param source the source of the event
	 */
	public DiscEjectedEvent(Object source) {
		super(source);
	}

	private static final long serialVersionUID = 2954731086619874290L;
}
