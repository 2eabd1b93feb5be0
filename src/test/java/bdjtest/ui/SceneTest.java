/*
 * Checks how xlet "a" gets HScenes from HSceneFactory and how they show on the BDRootScene. Scenes
 * are created and disposed inside Probe.run, on the xlet's side. Their parent, bounds and plane
 * pixels are checked from the test thread, with Ui polling the plane because painting happens
 * later. The default scene stays one object until it is disposed, covers the whole root scene and
 * paints only once it is visible. getBestScene places a scene by pixel or screen-fraction
 * preferences and gives null when it cannot give one.
 */
package bdjtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.concurrent.Callable;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HSceneTemplate;
import org.havi.ui.HScreenDimension;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HStaticText;
import org.havi.ui.HVisible;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cl.bdj.main.BDRootScene;

import bdjtest.Engine;
import bdjtest.Probe;

/** HSceneFactory gives the xlet its HScene on the root scene, which paints the scene into its plane. */
public class SceneTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void defaultSceneShowsItsWidgetsOnTheRootScene() throws Exception {
		final HScene scene = (HScene) Probe.run("a", new Callable() {
			public Object call() {
				HScene scene = HSceneFactory.getInstance().getDefaultHScene();
				// A second call gives the same scene, so the default scene stays one object until
				// it is disposed.
				assertSame(scene, HSceneFactory.getInstance().getDefaultHScene());
				assertFalse(scene.isVisible());
				HStaticText text = new HStaticText("", 40, 40, 40, 40);
				text.setBackground(Color.red);
				text.setBackgroundMode(HVisible.BACKGROUND_FILL);
				scene.add(text);
				return scene;
			}
		});
		BDRootScene root = BDRootScene.getRootScene();
		assertSame(root, scene.getParent());
		assertEquals(new Rectangle(0, 0, root.getWidth(), root.getHeight()), scene.getBounds());
		// The pause gives the painter time to act, so the 0 that follows shows that the invisible
		// scene is not painted, not just not painted yet.
		Thread.sleep(300);
		assertEquals(0, Ui.pixel(60, 60));
		scene.setVisible(true);
		// The text spans (40, 40) to (79, 79), so (60, 60) turns red while (39, 39), just outside
		// it, stays 0.
		assertEquals(0xffff0000, Ui.awaitPixel(60, 60, 0xffff0000));
		assertEquals(0, Ui.pixel(39, 39));

		HScene next = (HScene) Probe.run("a", new Callable() {
			public Object call() {
				// Disposing detaches the scene from the root scene, and the next getDefaultHScene
				// builds a new one.
				HSceneFactory.getInstance().dispose(scene);
				return HSceneFactory.getInstance().getDefaultHScene();
			}
		});
		assertNull(scene.getParent());
		assertEquals(0, Ui.awaitPixel(60, 60, 0));
		assertNotSame(scene, next);
		// Ending the xlets also detaches the scene that was never disposed, leaving the root scene
		// with no children.
		Engine.exitAll();
		assertNull(next.getParent());
		assertEquals(0, root.getComponentCount());
	}

	@Test
	public void bestSceneFollowsItsTemplate() throws Exception {
		Object bounds = Probe.run("a", new Callable() {
			public Object call() {
				HSceneFactory factory = HSceneFactory.getInstance();
				HSceneTemplate pixels = new HSceneTemplate();
				pixels.setPreference(HSceneTemplate.SCENE_PIXEL_LOCATION, new Point(100, 50),
						HSceneTemplate.REQUIRED);
				pixels.setPreference(HSceneTemplate.SCENE_PIXEL_DIMENSION, new Dimension(300, 200),
						HSceneTemplate.REQUIRED);
				HScene scene = factory.getBestScene(pixels);
				// A second request with the same template, while the first scene is still held,
				// gives null, the second value expected below.
				String bounds = scene.getBounds() + " " + factory.getBestScene(pixels);
				factory.dispose(scene);

				HSceneTemplate screen = new HSceneTemplate();
				// Screen fractions are mapped onto the 1920x1080 root: location 0.5 gives (960,
				// 540) and size 0.25 gives 480x270.
				screen.setPreference(HSceneTemplate.SCENE_SCREEN_LOCATION, new HScreenPoint(0.5f, 0.5f),
						HSceneTemplate.PREFERRED);
				screen.setPreference(HSceneTemplate.SCENE_SCREEN_DIMENSION,
						new HScreenDimension(0.25f, 0.25f), HSceneTemplate.PREFERRED);
				scene = factory.getBestScene(screen);
				bounds += " " + scene.getBounds();
				factory.dispose(scene);

				// x 100 plus width 1900 exceeds the 1920-pixel width, so with REQUIRED no scene is
				// given. Once both preferences are only PREFERRED, neither is kept and the scene
				// covers the whole root, 0, 0, 1920, 1080.
				pixels.setPreference(HSceneTemplate.SCENE_PIXEL_DIMENSION, new Dimension(1900, 200),
						HSceneTemplate.REQUIRED);
				bounds += " " + factory.getBestScene(pixels);
				pixels.setPreference(HSceneTemplate.SCENE_PIXEL_DIMENSION, new Dimension(1900, 200),
						HSceneTemplate.PREFERRED);
				pixels.setPreference(HSceneTemplate.SCENE_PIXEL_LOCATION, new Point(100, 50),
						HSceneTemplate.PREFERRED);
				return bounds + " " + factory.getBestScene(pixels).getBounds();
			}
		});
		assertEquals(new Rectangle(100, 50, 300, 200) + " null " + new Rectangle(960, 540, 480, 270)
				+ " null " + new Rectangle(0, 0, 1920, 1080), bounds);
	}
}
