/*
 * Drives two xlets, a and b, of a started title and checks what they can see and do from inside:
 * their XletContext properties, a DVBClassLoader built on an xlet's loader, pausing and resuming
 * themselves, the AppsDatabase listing and an AppProxy that controls b. Work that must run in an
 * xlet is wrapped in a Callable and handed to Probe.run, which returns the Callable's result to
 * the test thread. Probe.await and Probe.events read the text that the xlets and LISTENER record.
 * The static proxy and LISTENER are shared between a test and tearDown, which undoes them and
 * exits all apps after each test.
 */
package bdjtest.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.tv.service.selection.ServiceContext;
import javax.tv.xlet.XletContext;

import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppStateChangeEvent;
import org.dvb.application.AppStateChangeEventListener;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;
import org.dvb.application.RunningApplicationsFilter;
import org.dvb.lang.DVBClassLoader;
import org.junit.After;
import org.junit.Test;

import com.cl.bdj.appmanager.MainXletContext;

import bdjtest.Engine;
import bdjtest.Probe;

/** The xlets' own requests: their XletContext, AppsDatabase and AppProxy. */
public class XletRequestTest {
	/**
	 * Records each state change of the proxy it listens to as "b from>to", adding " failed" when
	 * the change failed; the lifecycle test waits for these texts, such as "b 0>1 failed" when b
	 * refuses a stop that is not forced.
	 */
	private static final AppStateChangeEventListener LISTENER = new AppStateChangeEventListener() {
		public void stateChange(AppStateChangeEvent event) {
			Probe.record("b " + event.getFromState() + ">" + event.getToState()
					+ (event.hasFailed() ? " failed" : ""));
		}
	};
	/**
	 * Proxy of app 2 that LISTENER was added to inside xlet a; static so tearDown can remove the
	 * listener, and null when no test set it.
	 */
	private static AppProxy s_proxy;

	/**
	 * Resets b's refusal of stops that a test may have set, exits every app, then detaches
	 * LISTENER and forgets the proxy so the next test starts without them.
	 */
	@After
	public void tearDown() throws Exception {
		Probe.refuse("b", false);
		Engine.exitAll();
		if (s_proxy != null) {
			s_proxy.removeAppStateChangeEventListener(LISTENER);
			s_proxy = null;
		}
	}

	/**
	 * Starts app 2 as b from a, with arguments p and q, then reads both xlets' properties: a has
	 * args a and x, org id 1, app id 1, no caller parameters and a ServiceContext; b has app id 2
	 * and the caller parameters that a passed.
	 */
	@Test
	public void xletContextAnswersItsProperties() throws Exception {
		Host.startTitle();
		Host.start("a", 2, new String[] { "p", "q" }, "b");
		Object[] a = properties("a");
		assertArrayEquals(new String[] { "a", "x" }, (String[]) a[0]);
		assertEquals("1", a[1]);
		assertEquals("1", a[2]);
		assertNull(a[3]);
		assertTrue(a[4] instanceof ServiceContext);
		Object[] b = properties("b");
		assertEquals("2", b[2]);
		assertArrayEquals(new String[] { "p", "q" }, (String[]) b[3]);
	}

	/** A DVBClassLoader made with the xlet's loader as its parent loads the xlet's classes. */
	@Test
	public void dvbClassLoaderLoadsThroughItsParent() throws Exception {
		Host.startTitle();
		assertEquals(Boolean.TRUE, Probe.run("a", new Callable() {
			public Object call() throws Exception {
				// The loader made with no URLs can only find ProbeXlet through this parent, so the
				// test checks that both loaders give the same Class object.
				ClassLoader xlet = MainXletContext.getCurrentContext().getClassLoader();
				return Boolean.valueOf(DVBClassLoader.newInstance(new URL[0], xlet)
						.loadClass("bdjtest.xlet.ProbeXlet") == xlet.loadClass("bdjtest.xlet.ProbeXlet"));
			}
		}));
	}

	/**
	 * a notifies that it paused, then asks to resume; the platform answers the resume request by
	 * starting the xlet again, which shows up as the record "start a".
	 */
	@Test
	public void xletPausesResumesAndDestroysItself() throws Exception {
		Host.startTitle();
		request("a", "paused");
		assertTrue(Host.awaitState("a", 1, AppProxy.PAUSED));
		Probe.clear();
		request("a", "resume");
		assertTrue(Probe.await("start a", 10000));
		assertEquals(AppProxy.STARTED, Host.state("a", 1));
		// from the test's thread: the xlet's end stops its own threads
		Probe.context("a").notifyDestroyed();
		// Polls the active app count every 50 ms, up to 200 times (10 s), until the engine reports
		// no active apps.
		for (int i = 0; i < 200 && Engine.command(Engine.GET_ACTIVE_APP_COUNT) > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
		// notifyDestroyed reports that the xlet is already gone, so destroyXlet is not called and
		// no "destroy a" is recorded.
		assertFalse(Probe.events().contains("destroy a"));
	}

	@Test
	public void appsDatabaseListsTheTitlesApps() throws Exception {
		Host.startTitle();
		List answers = (List) Probe.run("a", new Callable() {
			public Object call() {
				AppsDatabase db = AppsDatabase.getAppsDatabase();
				List answers = new ArrayList();
				answers.add(new Integer(db.size()));
				answers.add(list(db.getAppIDs(new CurrentServiceFilter())));
				answers.add(list(db.getAppIDs(new RunningApplicationsFilter())));
				// AppIDs (1,1) and (1,2) are a and b; (1,9) is not in the title, so both lookups
				// for it below give null.
				AppAttributes a = db.getAppAttributes(new AppID(1, 1));
				AppAttributes b = db.getAppAttributes(new AppID(1, 2));
				answers.add(a.getIdentifier() + " " + a.getIsServiceBound() + " " + a.isStartable() + " "
						+ a.getProperty("dvb.j.location.base"));
				answers.add(b.getIdentifier() + " " + b.getIsServiceBound());
				answers.add(list(db.getAppAttributes(new RunningApplicationsFilter())));
				answers.add(db.getAppAttributes(new AppID(1, 9)));
				answers.add(db.getAppProxy(new AppID(1, 9)));
				return answers;
			}
		});
		assertEquals(new Integer(2), answers.get(0));
		assertEquals("[" + new AppID(1, 1) + ", " + new AppID(1, 2) + "]", answers.get(1));
		// Only a is running, so the running filter gives one ID, and below one attribute entry (a
		// single comma-free string).
		assertEquals("[" + new AppID(1, 1) + "]", answers.get(2));
		// a is not service bound, is startable and has location base /00001; b is service bound.
		assertEquals(new AppID(1, 1) + " false true /00001", answers.get(3));
		assertEquals(new AppID(1, 2) + " true", answers.get(4));
		assertEquals(1, ((String) answers.get(5)).split(",").length);
		assertNull(answers.get(6));
		assertNull(answers.get(7));
	}

	/**
	 * Runs b's whole lifecycle through a proxy: the listener is added inside a, and control drives
	 * b from the test thread.
	 */
	@Test
	public void appProxyStartsPausesResumesAndStopsAnApp() throws Exception {
		Host.startTitle();
		Probe.run("a", new Callable() {
			public Object call() {
				// Kept in s_proxy so tearDown can detach LISTENER even when an assertion fails.
				s_proxy = Host.proxy(2);
				s_proxy.addAppStateChangeEventListener(LISTENER);
				return null;
			}
		});
		assertEquals(AppProxy.NOT_LOADED, Host.state("a", 2));
		Host.start("a", 2, null, "b");
		assertTrue(Probe.await("b 3>0", 10000));
		control("pause");
		assertTrue(Probe.await("pause b", 10000));
		assertTrue(Probe.await("b 0>3", 10000));
		Probe.clear();
		control("resume");
		assertTrue(Probe.await("start b", 10000));
		assertTrue(Probe.await("b 3>0", 10000));
		// an xlet may refuse a stop that is not forced, and stays started
		Probe.refuse("b", true);
		control("stop");
		// A refused stop is reported as a failed change and b stays STARTED; the forced stop that
		// follows cannot be refused and ends in DESTROYED.
		assertTrue(Probe.await("b 0>1 failed", 10000));
		assertEquals(AppProxy.STARTED, Host.state("a", 2));
		control("forced stop");
		assertTrue(Probe.await("b 0>1", 10000));
		assertEquals(AppProxy.DESTROYED, Host.state("a", 2));
		// a destroyed app starts again in a new context, even at once: the old one's end is not
		// the new one's
		Probe.refuse("b", false);
		Probe.clear();
		// "init b" is checked without waiting, so this start returns only after b's initXlet has
		// run.
		Host.start("a", 2, null, "b");
		assertTrue(Probe.events().contains("init b"));
		Probe.clear();
		// Stops b by force and starts it again at once; the new context's init is awaited, the old
		// context's destroy must also be recorded, and the new b must reach STARTED and still
		// accept a pause.
		control("forced stop, start");
		assertTrue(Probe.await("init b", 10000));
		assertTrue(Probe.events().contains("destroy b"));
		assertTrue(Host.awaitState("a", 2, AppProxy.STARTED));
		control("pause");
		assertTrue(Probe.await("pause b", 10000));
	}

	/** From the platform's side: the unsigned xlet a may not control b. */
	private static void control(String what) {
		AppProxy b = Host.proxy(2);
		if (what.equals("pause")) {
			b.pause();
		} else if (what.equals("resume")) {
			b.resume();
		} else {
			// Any word other than pause or resume stops b; a word beginning with "forced" makes
			// the stop forced, so "forced stop, start" calls stop(true).
			b.stop(what.startsWith("forced"));
		}
		// A word ending in "start" also starts b after the stop, as in "forced stop, start".
		if (what.endsWith("start")) {
			b.start();
		}
	}

	/**
	 * Runs in the named xlet: "paused" makes its context notify that it paused; any other word
	 * asks for a resume.
	 */
	private static void request(final String name, final String what) throws Exception {
		Probe.run(name, new Callable() {
			public Object call() {
				XletContext context = Probe.context(name);
				if (what.equals("paused")) {
					context.notifyPaused();
				} else {
					context.resumeRequest();
				}
				return null;
			}
		});
	}

	/**
	 * Reads five properties in the named xlet, in the order args, organisation id, app id, caller
	 * parameters and service context, which xletContextAnswersItsProperties indexes by position.
	 */
	private static Object[] properties(final String name) throws Exception {
		return (Object[]) Probe.run(name, new Callable() {
			public Object call() {
				XletContext context = Probe.context(name);
				return new Object[] { context.getXletProperty("javax.tv.xlet.args"),
						context.getXletProperty("dvb.org.id"), context.getXletProperty("dvb.app.id"),
						context.getXletProperty("dvb.caller.parameters"),
						context.getXletProperty("javax.tv.xlet.service_context") };
			}
		});
	}

	/**
	 * Copies an Enumeration into a list and returns the list's toString, such as "[id1, id2]", so
	 * answers compare as plain strings; an empty enumeration gives "[]".
	 */
	private static String list(Enumeration items) {
		List list = new ArrayList();
		while (items.hasMoreElements()) {
			list.add(items.nextElement());
		}
		return list.toString();
	}
}
