/*
 * Checks that disc changes sent by the host reach a listener registered from xlet a. Each command
 * goes through Engine.command with NOTIFY_DISC_CHANGE and an event code as text; the listener
 * queues events and the test takes them in order with next. setUp starts title a and registers the
 * listener; tearDown removes it and exits all xlets.
 */
package bdjtest.si;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;
import java.util.concurrent.Callable;

import org.bluray.ti.DiscEjectedEvent;
import org.bluray.ti.DiscInsertedEvent;
import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** The host's disc change (NOTIFY_DISC_CHANGE) told to an xlet's DiscStatusListener. */
public class DiscManagerTest {
	/**
	 * The command number and event codes as the host sends them; the codes are passed as decimal
	 * strings in the command's argument array.
	 */
	private static final int NOTIFY_DISC_CHANGE = 7;
	private static final String ARRIVAL = "32768";
	private static final String REMOVE_COMPLETE = "32772";

	private final Listener m_listener = new Listener();

	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
		listen(true);
	}

	@After
	public void tearDown() throws Exception {
		listen(false);
		Engine.exitAll();
	}

	@Test
	public void discChangeIsToldToDiscStatusListeners() throws Exception {
		Engine.command(NOTIFY_DISC_CHANGE, new String[] { ARRIVAL });
		DiscStatusEvent inserted = m_listener.next();
		assertTrue(inserted instanceof DiscInsertedEvent);
		// The event's source must be the same DiscManager instance that getDiscManager returns.
		assertSame(DiscManager.getDiscManager(), inserted.getSource());
	}

	@Test
	public void unknownChangesAndRemovedListenersHearNothing() throws Exception {
		// An unknown code, which must produce no event.
		Engine.command(NOTIFY_DISC_CHANGE, new String[] { "1" });
		// The arrival is sent while the listener is removed, so it must not be queued.
		listen(false);
		Engine.command(NOTIFY_DISC_CHANGE, new String[] { ARRIVAL });
		listen(true);
		Engine.command(NOTIFY_DISC_CHANGE, new String[] { REMOVE_COMPLETE });
		// delivered in order on the xlet's event queue: nothing came before the ejection
		assertTrue(m_listener.next() instanceof DiscEjectedEvent);
	}

	/** From xlet a, whose event queue delivers the events. */
	private void listen(final boolean add) throws Exception {
		// add and remove must be given the same m_listener instance for removal to take effect.
		Probe.run("a", new Callable() {
			public Object call() {
				if (add) {
					DiscManager.getDiscManager().addDiscStatusEventListener(m_listener);
				} else {
					DiscManager.getDiscManager().removeDiscStatusEventListener(m_listener);
				}
				return null;
			}
		});
	}

	static class Listener implements DiscStatusListener {
		/**
		 * Guarded by the listener's monitor: events are added on the delivery thread and taken on
		 * the test thread.
		 */
		private final LinkedList m_received = new LinkedList();

		public synchronized void receiveDiscStatusEvent(DiscStatusEvent event) {
			m_received.add(event);
			// Wakes a next call waiting for an event.
			notifyAll();
		}

		synchronized DiscStatusEvent next() throws InterruptedException {
			// Waits at most 10 seconds in total; left is recomputed after each wake-up, and the
			// loop stops before left reaches 0 because wait(0) would wait without limit.
			long end = System.currentTimeMillis() + 10000;
			for (long left = 10000; m_received.isEmpty() && left > 0; left = end - System.currentTimeMillis()) {
				wait(left);
			}
			// After the time runs out with nothing queued, the test fails.
			assertFalse("no disc status event", m_received.isEmpty());
			return (DiscStatusEvent) m_received.removeFirst();
		}
	}
}
