/*
 * Title-level jobs the host sends through Engine.command: the active-app count, exit title, exit
 * disc, suspend and resume. Title changes are made by xlet a. Title 1 lists a and b, and title 6
 * also lists d; the tests follow which apps are destroyed or started through Probe's events and
 * the count. tearDown removes the shared database listener, returns to title 1 with no app running
 * and reactivates video, so each test starts from the same place.
 */
package bdjtest.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.After;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.main.BDRootScene;

/** Host jobs through BDJCFacade: the engine, exits and count, suspend and resume, title change. */
public class TitleJobsTest {
	/**
	 * Command code passed to Engine.command for exit disc; Engine names no constant for it.
	 */
	private static final int EXIT_DISC = 2;

	/**
	 * Static, so tearDown can remove the same instance that a test added inside xlet a.
	 */
	private static final AppsDatabaseEventListener DATABASE_LISTENER = new AppsDatabaseEventListener() {
		public void newDatabase(AppsDatabaseEvent event) {
			Probe.record("new database");
		}
	};

	@After
	public void tearDown() throws Exception {
		AppsDatabase.getAppsDatabase().removeListener(DATABASE_LISTENER);
		Host.backToTitle1();
		BDJMediaControlHelper.getInstance().activateVideo(true, true);
	}

	@Test
	public void engineStartsWithItsRootSceneAndNoApplication() throws Exception {
		Engine.start();
		BDRootScene root = BDRootScene.getRootScene();
		assertNotNull(root);
		assertEquals(1920, root.getWidth());
		assertEquals(0, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
	}

	@Test
	public void exitTitleEndsTitleBoundAppsOnly() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		assertEquals(2, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
		// b, bound to title 1, ends while a does not, so the count drops from 2 to 1.
		Engine.command(Engine.EXIT_TITLE);
		assertTrue(Probe.await("destroy b", 10000));
		assertFalse(Probe.events().contains("destroy a"));
		assertEquals(1, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
	}

	@Test
	public void exitDiscKeepsDiscUnboundAppsOnly() throws Exception {
		Host.startTitle();
		// Title 6 starts d next to a, so the count is 2.
		Host.select("a", 6);
		assertTrue(Probe.await("start d", 20000));
		assertEquals(2, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
		// Exit disc destroys a but keeps d, the disc-unbound app.
		Engine.command(EXIT_DISC);
		assertTrue(Probe.events().contains("destroy a"));
		assertFalse(Probe.events().contains("destroy d"));
		assertEquals(1, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
	}

	@Test
	public void titleChangeKeepsTitleUnboundAppsTheNewTitleLists() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		Probe.run("a", new Callable() {
			public Object call() {
				AppsDatabase.getAppsDatabase().addListener(DATABASE_LISTENER);
				return null;
			}
		});
		// Cleared so the destroy and init checks below see only this title change.
		Probe.clear();
		// title 6 lists a, b and d: b, bound to title 1, ends all the same; d starts
		Host.select("a", 6);
		assertTrue(Probe.await("start d", 20000));
		assertTrue(Probe.await("new database", 10000));
		assertEquals(6, BDJTitleInfoHelper.getCurrentTitleNumberFromC());
		assertTrue(Probe.events().contains("destroy b"));
		assertFalse(Probe.events().contains("destroy a"));
		// Without an "init a", a went on across the change instead of being made again.
		assertFalse(Probe.events().contains("init a"));
		assertEquals(2, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
		// title 1 does not list d: it ends, unbound as it is
		Probe.clear();
		Host.select("a", 1);
		assertTrue(Probe.events().contains("destroy d"));
		assertFalse(Probe.events().contains("destroy a"));
		assertEquals(1, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
	}

	@Test
	public void suspendPausesXletsAndRefusesInputUntilResume() throws Exception {
		Host.startTitle();
		Probe.run("a", new Callable() {
			public Object call() {
				// a's default scene is shown before the key is first checked to answer 0.
				HScene scene = HSceneFactory.getInstance().getDefaultHScene();
				scene.setVisible(true);
				return null;
			}
		});
		assertEquals(0, key());
		Engine.command(Engine.DO_SUSPEND);
		assertTrue(Probe.await("pause a", 10000));
		// While suspended, a key press is refused and answered -1.
		assertEquals(-1, key());
		Probe.clear();
		Engine.command(Engine.DO_RESUME);
		assertTrue(Probe.await("start a", 10000));
		assertEquals(0, key());
	}

	@Test
	public void suspendResumesOnlyWhatItPausedAndRefusesResumeRequestsUntilAnExit() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		// b pauses itself before the suspend; the resume that follows must leave it paused and
		// restart only a.
		Probe.context("b").notifyPaused();
		assertTrue(Host.awaitState("a", 2, AppProxy.PAUSED));
		Engine.command(Engine.DO_SUSPEND);
		Engine.command(Engine.DO_RESUME);
		assertEquals(AppProxy.STARTED, Host.state("a", 1));
		assertEquals(AppProxy.PAUSED, Host.state("a", 2));
		Engine.command(Engine.DO_SUSPEND);
		Probe.clear();
		// a's resume request is made while the player is suspended, and b's stop follows it.
		Probe.context("a").resumeRequest();
		Host.proxy(2).stop(true);
		// the system event queue takes the requests in order: the resume request came first
		assertTrue(Probe.await("destroy b", 10000));
		assertFalse(Probe.events().contains("start a"));
		// a stays paused: the request made during the suspend was refused, even after b ended.
		assertEquals(AppProxy.PAUSED, Host.state("a", 1));
		// After a fresh exit and start, a resume request is served again, as "start a" shows.
		Engine.exitAll();
		Host.startTitle();
		Probe.context("a").notifyPaused();
		assertTrue(Host.awaitState("a", 1, AppProxy.PAUSED));
		Probe.clear();
		Probe.context("a").resumeRequest();
		assertTrue(Probe.await("start a", 10000));
	}

	private static int key() throws Exception {
		// Sends one VK_ENTER press through SEND_MSG_HELPER; the tests compare the answer with 0 or
		// -1.
		return Engine.command(Engine.SEND_MSG_HELPER, new String[] { "KEY_PRESSED", "VK_ENTER", "0", "0" });
	}
}
