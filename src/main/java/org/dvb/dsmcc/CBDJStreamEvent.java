/*
 * Package-private record of one stream event: the constructor stores the name, NPT and playlist
 * marks and draws a fresh ID from a class-wide counter, and the getters only read the stored
 * values.
 */
package org.dvb.dsmcc;

import java.util.EventObject;
import java.util.Vector;

/**
 * One stream event of a DSMCCStreamEvent's event list: its name, NPT and the playlist marks
 * (CBDJPlayListMarks) that raise it. Each event gets an ID of its own when it is created.
 */
class CBDJStreamEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** The ID of the next event created; IDs are never reused. */
	private static int s_nextEventId = 1;

	/**
     * Constructor
     * @param source the DSMCCStreamEvent the event belongs to
     * @param eventName name of the event
     * @param eventNPT NPT of the event
     * @param playListMarks the CBDJPlayListMarks raising the event
     */
	CBDJStreamEvent(DSMCCStreamEvent source, String eventName, long eventNPT, Vector playListMarks)
	{
		super(source);
		m_strEventName = eventName;
		m_lEventNPT = eventNPT;
		m_vecPlayListMarks = playListMarks;
		// Locking on the class object makes the read and increment of the shared counter one step,
		// so events built at once on different threads still get different IDs.
		synchronized (CBDJStreamEvent.class) {
			// The counter is static, so IDs rise across all DSMCCStreamEvents: the first event
			// built gets 1, the next 2.
			m_nEventId = s_nextEventId++;
		}
	}

	public int getEventId()
	{
		return m_nEventId;
	}

	public String getEventName()
	{
		return m_strEventName;
	}

	public long getEventNPT()
	{
		return m_lEventNPT;
	}

	public Vector getPlayListMarks()
	{
		// Returns the same Vector the constructor was given, so changes made to it through either
		// reference show in both.
		return m_vecPlayListMarks;
	}

	private int m_nEventId;
	private String m_strEventName;
	private long m_lEventNPT;
	private Vector m_vecPlayListMarks;
}
