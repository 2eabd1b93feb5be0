/*
 * Helpers shared by the scene, widget and input tests: reading the root scene's plane image,
 * polling it until the painter catches up, showing components on the calling xlet's default scene,
 * and sending input commands to the engine.
 */
package bdjtest.ui;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

import com.cl.bdj.main.BDRootScene;

import bdjtest.Engine;

/** What the scene, widget and input tests share: the plane the root scene paints, the xlet's scene. */
final class Ui {
	private Ui() {
	}

	/** A pixel of the root scene's plane image, the image its window shows. */
	static int pixel(int x, int y) throws Exception {
		// m_planeImage is private to BDRootScene, so it is reached by reflection, and each call
		// reads the image the field holds at that moment.
		Field image = BDRootScene.class.getDeclaredField("m_planeImage");
		image.setAccessible(true);
		return ((BufferedImage) image.get(BDRootScene.getRootScene())).getRGB(x, y);
	}

	/** Waits up to 5 s for the painter to make the pixel rgb; returns the pixel then. */
	static int awaitPixel(int x, int y, int rgb) throws Exception {
		// At most 50 tries 100 ms apart, about 5 s. The pixel is returned even when it never
		// matched, so the caller's assertEquals reports what was there.
		for (int i = 0; i < 50 && pixel(x, y) != rgb; i++) {
			Thread.sleep(100);
		}
		return pixel(x, y);
	}

	/** From a task of an xlet: its default scene with the components, shown, the first focused. */
	static HScene show(Component[] components) {
		HScene scene = HSceneFactory.getInstance().getDefaultHScene();
		for (int i = 0; i < components.length; i++) {
			scene.add(components[i]);
		}
		scene.setVisible(true);
		// Focus goes to the first component, so components must hold at least one element.
		components[0].requestFocus();
		return scene;
	}

	/** One SEND_MSG_HELPER command: an event of the player's input. */
	static int send(String type, String name, int x, int y) throws Exception {
		// x and y travel as decimal strings after the type and name; the result is the engine's
		// answer, 0 for taken and -1 for refused in these tests.
		return Engine.command(Engine.SEND_MSG_HELPER, new String[] { type, name, "" + x, "" + y });
	}
}
