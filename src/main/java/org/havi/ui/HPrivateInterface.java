/*
 * Static bridge that lets other packages reach package-private HScene, HVisible and HSceneFactory
 * operations. It also finds the context owning a component and forcibly releases the default
 * screen's three devices for a context.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Component;

public final class HPrivateInterface {

	public static MainXletContext getHSceneXletContext(HScene scene) {
		return scene.getHSceneXletContext();
	}

	private HPrivateInterface() {
	}

	/**
	 * traverse the ancestor objects until meet the HScene instance
	 */
	public static MainXletContext getComponentXletContext(Component com) {
		// Walks up the parent chain. The first HScene found supplies the context, and null is
		// returned once the chain ends without one.
		while (com != null) {
			if (com instanceof HScene) {
				return getHSceneXletContext((HScene) com);
			}
			com = com.getParent();
		}
		return null;
	}

	public static void setInteractionState(HVisible visible, int state) {
		visible.setInteractionState(state);
	}

	// HSceneFactory
	public static void disposeHSceneFactory(HSceneFactory factory) {
		factory.dispose();
	}

	public static void releaseHDevices(MainXletContext mainXlet) {
		HScreen screen = HScreen.getDefaultHScreen();

		screen.getDefaultHBackgroundDevice().releaseDeviceForcely(mainXlet);
		screen.getDefaultHGraphicsDevice().releaseDeviceForcely(mainXlet);
		screen.getDefaultHVideoDevice().releaseDeviceForcely(mainXlet);
	}
}
