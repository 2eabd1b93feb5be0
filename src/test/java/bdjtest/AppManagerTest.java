/*
 * Uses the Engine helpers to check that starting the title runs only the autostart xlet a, first
 * init and then start. It then checks that EXIT_ALL destroys that xlet and brings the active count
 * to zero. tearDown exits every application, so each test begins with none running.
 */
package bdjtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The host's title jobs through BDJCFacade: start a title (autostart xlets only), count, exit. */
public class AppManagerTest {
	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void titleStartsItsAutostartXletAndExitDestroysIt() throws Exception {
		Engine.startTitle("a");
		assertTrue(Probe.events().indexOf("init a") < Probe.events().indexOf("start a"));
		assertFalse(Probe.events().contains("init b"));
		assertEquals(1, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
		Engine.command(Engine.EXIT_ALL);
		assertTrue(Probe.await("destroy a", 10000));
		assertEquals(0, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
	}
}
