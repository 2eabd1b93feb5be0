/*
 * Tests select titles from inside xlet a through its ServiceContext, running that code in the xlet
 * with Probe.run and collecting listener events in m_events. Each test starts the title of a, and
 * tearDown ends every application afterwards. Events queues ServiceContextEvent objects, and
 * next() hands them out oldest first, so a test's assertions consume them in the order they
 * arrived. Tests that leave title 1 select it again and remove m_events from a's context, because
 * the context outlives the test while the listener does not.
 */
package bdjtest.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.LinkedList;
import java.util.concurrent.Callable;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.SIManager;
import javax.tv.service.Service;
import javax.tv.service.ServiceNumber;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.NormalContentEvent;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.SelectionFailedEvent;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.junit.After;
import org.junit.Test;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.titleinfo.TitleSelectionImp;

import bdjtest.Engine;
import bdjtest.Probe;

/** Title selection from an xlet through its ServiceContext, and what the context refuses. */
public class TitleSelectionTest {
	private final Events m_events = new Events();

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failed ones too, so the next test starts with no application
		// running.
		Engine.exitAll();
	}

	@Test
	public void selectingAnotherTitleEndsTheCurrentOneAndStartsTheNewOne() throws Exception {
		Engine.startTitle("a");
		try {
			// select registers m_events before selecting, so the NormalContentEvent of title 2 is
			// already queued for the next line.
			select("bd://2");
			assertTrue(Probe.await("start c", 20000));
			assertTrue(m_events.next() instanceof NormalContentEvent);
			assertFalse(Probe.events().contains("destroy a"));
			// The first and last index of "init a" are equal only when a was initialised at most
			// once, that is, not started again by the switch.
			assertEquals(Probe.events().indexOf("init a"), Probe.events().lastIndexOf("init a"));
			assertEquals(2, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
			Probe.run("c", new Callable() {
				public Object call() throws Exception {
					assertEquals(2, number(context("c").getService()));
					return null;
				}
			});
		} finally {
			// Returns to title 1, then waits for c's end and for the selection to reach PRESENTING
			// before touching a's context again.
			select("bd://1");
			assertTrue(Probe.await("destroy c", 20000));
			awaitPresenting();
			Probe.run("a", new Callable() {
				public Object call() throws Exception {
					context("a").removeListener(m_events);
					return null;
				}
			});
		}
	}

	@Test
	public void contextRefusalsFailedSelectionsAndStop() throws Exception {
		Engine.startTitle("a");
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				ServiceContextFactory factory = ServiceContextFactory.getInstance();
				ServiceContext context = context("a");
				assertSame(context, factory.getServiceContexts()[0]);
				assertEquals(1, number(context.getService()));
				try {
					factory.getServiceContext(new ForeignContext());
					fail("a context of another platform");
				} catch (ServiceContextException e) {
				}
				try {
					factory.createServiceContext();
					fail("a second service context");
				} catch (InsufficientResourcesException e) {
				}
				// Each row is passed to one select call, and every row must throw
				// InvalidLocatorException.
				Locator[][] invalid = { { new SIManagerTest.NoLocator() }, { new BDLocator("bd://0123456789abcdef0123456789abcdef") },
						{ new BDLocator("bd://PLAYLIST:00001.A1:1") },
						{ new BDLocator("bd://PLAYLIST:00001.ITEM:0.A1:1"), new BDLocator("bd://PLAYLIST:00001.ITEM:0.A1:2") } };
				for (int i = 0; i < invalid.length; i++) {
					try {
						context.select(invalid[i]);
						// The failure message names the row's first locator, so it shows which row
						// was accepted.
						fail(invalid[i][0].toExternalForm());
					} catch (InvalidLocatorException e) {
					}
				}
				try {
					context.select(new Locator[] { new BDLocator("bd://PLAYLIST:00001.ITEM:0.A1:1"),
							new BDLocator("bd://PLAYLIST:00002.ITEM:0.P:1") });
					fail("components of two playlists");
				} catch (InvalidServiceComponentException e) {
				}

				// Registered only now, so the refusals above leave no events behind for the reads
				// that follow.
				context.addListener(m_events);
				// the resume title without a resume state, then a title the disc lacks
				context.select(new Locator[] { new BDLocator("bd://fffe") });
				assertEquals(1, ((SelectionFailedEvent) m_events.next()).getReason());
				context.select(new Locator[] { new BDLocator("bd://9") });
				assertEquals(2, ((SelectionFailedEvent) m_events.next()).getReason());
				context.stop();
				assertEquals(5, ((PresentationTerminatedEvent) m_events.next()).getReason());
				context.select(context.getService());
				assertTrue(m_events.next() instanceof NormalContentEvent);
				return null;
			}
		});
		// presenting again, and the title's playback started again
		Engine.command(Engine.INIT_TITLE, new String[] { "1" });
		// Selecting title 1 here makes its NormalContentEvent the next one that the following read
		// of m_events sees.
		select("bd://1");
		awaitPresenting();
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				assertTrue(m_events.next() instanceof NormalContentEvent);
				context("a").removeListener(m_events);
				return null;
			}
		});
	}

	@Test
	public void selectingAnHdmvTitleEndsEveryApplication() throws Exception {
		Engine.startTitle("a");
		try {
			Probe.run("a", new Callable() {
				public Object call() throws Exception {
					context("a").select(SIManager.createInstance().getService(new BDLocator("bd://3")));
					return null;
				}
			});
			// Polls at most 200 times, 50 ms apart (about ten seconds), ending early once no
			// application is active.
			for (int i = 0; i < 200 && Engine.command(Engine.GET_ACTIVE_APP_COUNT) > 0; i++) {
				Thread.sleep(50);
			}
			assertEquals(0, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
		} finally {
			// The HDMV title leaves no xlet a, so title 1 and a are started again for later tests.
			Engine.exitAll();
			Engine.selectTitle(1, "a");
		}
	}

	/** From xlet a: listens to its service context and selects the title of the locator. */
	private void select(final String locator) throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				ServiceContext context = context("a");
				context.addListener(m_events);
				context.select(SIManager.createInstance().getService(new BDLocator(locator)));
				return null;
			}
		});
	}

	static ServiceContext context(String xlet) throws Exception {
		// Resolves the service context through the XletContext that Probe holds for the named
		// xlet.
		return ServiceContextFactory.getInstance().getServiceContext(Probe.context(xlet));
	}

	static int number(Service service) {
		// Holds only for services that implement ServiceNumber; any other service throws
		// ClassCastException here.
		return ((ServiceNumber) service).getServiceNumber();
	}

	/** Waits for the selection under way to end in a presenting title (its initTitle done). */
	static void awaitPresenting() throws InterruptedException {
		// Uses the same bound of 200 polls of 50 ms; the assertion below fails the test if
		// PRESENTING is never reached.
		for (int i = 0; i < 200 && BDJAppManager.getAppManager().getTitleSelectState() != TitleSelectionImp.PRESENTING; i++) {
			Thread.sleep(50);
		}
		assertEquals(TitleSelectionImp.PRESENTING, BDJAppManager.getAppManager().getTitleSelectState());
	}

	/** The events a service context listener receives, awaited in order. */
	static class Events implements ServiceContextListener {
		private final LinkedList m_received = new LinkedList();

		/**
		 * Synchronized on the same object as next(), so notifyAll wakes a next() that is waiting
		 * for an event.
		 */
		public synchronized void receiveServiceContextEvent(ServiceContextEvent e) {
			m_received.add(e);
			notifyAll();
		}

		synchronized ServiceContextEvent next() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			// The remaining time is worked out again after each wake, since wait can return early.
			// For example, a wake after 3000 ms with no event leaves about 7000 ms to wait.
			for (long left = 10000; m_received.isEmpty() && left > 0; left = end - System.currentTimeMillis()) {
				wait(left);
			}
			// Fails with a message, rather than the NoSuchElementException that removeFirst would
			// throw on an empty list.
			assertFalse("no service context event", m_received.isEmpty());
			return (ServiceContextEvent) m_received.removeFirst();
		}
	}

	/** An xlet context not of this platform. */
	static class ForeignContext implements XletContext {
		/**
		 * Every method does nothing or returns null; the test only needs a context that the
		 * factory did not create.
		 */
		public void notifyDestroyed() {
		}

		public void notifyPaused() {
		}

		public Object getXletProperty(String key) {
			return null;
		}

		public void resumeRequest() {
		}
	}
}
