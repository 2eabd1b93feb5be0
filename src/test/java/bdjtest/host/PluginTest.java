/*
 * Calls BDJPluginImp directly, the way the player's runtime does. Path remapping is tried inside
 * xlet a, where a current xlet context gives a base directory, and again on the test thread
 * outside any xlet. Screen size, font stretch and toolkit sync are checked once the engine has
 * started. tearDown ends every app.
 */
package bdjtest.host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

import com.cl.bdj.appmanager.BDJPluginImp;
import com.cl.bdj.appmanager.MainXletContext;

/** The runtime's plug-in hooks, as the player's runtime calls them on BDJPluginImp. */
public class PluginTest {
	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void relativePathOfAnXletIsRemappedToItsBaseDirectory() throws Exception {
		Host.startTitle();
		// Three answers: the remapped relative path, a's base directory, and the remapped absolute
		// path.
		String[] paths = (String[]) Probe.run("a", new Callable() {
			public Object call() {
				BDJPluginImp plugin = new BDJPluginImp();
				return new String[] { plugin.remapPath(new File("img/a.png"), "img/a.png"),
						MainXletContext.getCurrentContext().getBaseDirectory(),
						plugin.remapPath(new File("/img/a.png"), "/img/a.png") };
			}
		});
		// A relative path is joined to the base directory with the platform separator; an absolute
		// one gives null.
		assertEquals(paths[1] + File.separator + "img/a.png", paths[0]);
		assertTrue(new File(paths[1]).getPath().endsWith("00001"));
		assertNull(paths[2]);
		// Outside any xlet's thread, the same relative path is not remapped either and gives null.
		assertNull(new BDJPluginImp().remapPath(new File("img/a.png"), "img/a.png"));
	}

	@Test
	public void screenFontStretchAndSyncAnswer() throws Exception {
		Engine.start();
		BDJPluginImp plugin = new BDJPluginImp();
		assertArrayEquals(new int[] { 1920, 1080 }, plugin.getScreenSize());
		assertEquals(100, plugin.getFontStretch());
		assertTrue(plugin.toolkitSync());
		assertTrue(plugin.toolkitSync());
	}
}
