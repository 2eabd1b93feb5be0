/*
 * Shared steps for the host tests, which drive xlets and titles from the test thread. Queries run
 * inside a named xlet through Probe.run, so the answer is what that xlet would see; starts and
 * title selections run on the platform's side. After each action the helpers poll every 50 ms
 * until the engine reports the expected state. On a timeout they throw AssertionError with Probe's
 * recorded events. select needs a running xlet whose service context it can use, so a title must
 * be started before it is called.
 */
package bdjtest.host;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceContext;

import org.bluray.net.BDLocator;
import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;

import bdjtest.Engine;
import bdjtest.Probe;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.titleinfo.TitleSelectionImp;

/** Steps the host tests share: an xlet's AppProxy of its title's app, its title selection, a wait. */
final class Host {
	/**
	 * Only static helpers; no instance is ever made.
	 */
	private Host() {
	}

	/** AppsDatabase's proxy of application 0x1.AID. */
	static AppProxy proxy(int aid) {
		return AppsDatabase.getAppsDatabase().getAppProxy(new AppID(1, aid));
	}

	/** The state of application 0x1.AID, asked through the xlet FROM's AppProxy. */
	static int state(String from, final int aid) throws Exception {
		// The proxy is fetched and read inside FROM's thread; the int state is boxed because a
		// Callable returns an Object.
		return ((Integer) Probe.run(from, new Callable() {
			public Object call() {
				return new Integer(proxy(aid).getState());
			}
		})).intValue();
	}

	/** Waits up to 10 s for application 0x1.AID to reach the state. */
	static boolean awaitState(String from, int aid, int state) throws Exception {
		// 200 polls of 50 ms give the 10 s limit; each poll is a full Probe.run round trip, so the
		// real wait can run longer.
		for (int i = 0; i < 200; i++) {
			if (state(from, aid) == state) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Starts application 0x1.AID with the arguments, from the platform's side (the unsigned xlet
	 * FROM may not); waits until FROM sees it STARTED.
	 */
	static void start(String from, int aid, String[] args, String name) throws Exception {
		// Called on the test thread's own proxy, not inside FROM, which is why the doc comment
		// speaks of the platform's side.
		proxy(aid).start(args);
		// Both checks must pass: first Probe's "start NAME" event within 20 s, then the STARTED
		// state as FROM sees it; the || skips the state poll when the event never came.
		if (!Probe.await("start " + name, 20000) || !awaitState(from, aid, AppProxy.STARTED)) {
			throw new AssertionError("xlet " + name + " did not start: " + Probe.events());
		}
	}

	/** Starts the current title and waits until its xlet a is STARTED (its startXlet has returned). */
	static void startTitle() throws Exception {
		Engine.startTitle("a");
		if (!awaitState("a", 1, AppProxy.STARTED)) {
			throw new AssertionError("xlet a is not started");
		}
	}

	/** After a test that left title 1: its xlet a, there too, selects title 1 again; none runs. */
	static void backToTitle1() throws Exception {
		Engine.exitAll();
		// When title 1 is already current, the exit alone is enough; otherwise xlet a is started
		// in the current title and used to select title 1, then all apps end again.
		if (BDJTitleInfoHelper.getCurrentTitleNumberFromC() != 1) {
			Engine.startTitle("a");
			select("a", 1);
			Engine.exitAll();
		}
	}

	/**
	 * The xlet FROM selects the title through its service context (bd://TITLE), which the
	 * player answers by a title change; waits for the new title to be presented.
	 */
	static void select(final String from, final int title) throws Exception {
		try {
			Probe.run(from, new Callable() {
				public Object call() throws Exception {
					ServiceContext context = (ServiceContext) Probe.context(from).getXletProperty(
							"javax.tv.xlet.service_context");
					context.select(new Locator[] { new BDLocator("bd://" + title) });
					return null;
				}
			});
		} catch (ExecutionException e) {
			// the new title may end the xlet, and stop its thread, before the task is done
			if (!(e.getCause() instanceof ThreadDeath)) {
				// Any failure other than the xlet's thread being stopped reaches the caller.
				throw e;
			}
		}
		// 400 polls of 50 ms give up to 20 s for the selection state to reach PRESENTING; it is
		// read from BDJAppManager on the test thread, since the xlet may already be gone.
		for (int i = 0; i < 400; i++) {
			if (TitleSelectionImp.PRESENTING == BDJAppManager.getAppManager().getTitleSelectState()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("title " + title + " not presented: " + Probe.events());
	}
}
