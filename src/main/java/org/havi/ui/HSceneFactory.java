/*
 * getInstance gives one factory per xlet context, made on first use and stored in the context,
 * plus one system factory for callers with no current context; a static lock guards both
 * creations. Each factory owns at most one scene: getDefaultHScene or getBestScene makes it on the
 * root scene, and dispose removes and releases it so a new one can be made. getBestScene turns the
 * template's pixel or screen-fraction preferences into bounds and falls back to the whole plane
 * when they do not fit, unless a preference it used was REQUIRED.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.awt.Point;

/**
 * Gives each xlet its scene on the root scene. There is one factory per xlet context (kept in the
 * context, which disposes it when the xlet ends) and one for the code that runs outside any xlet;
 * each has at most one scene at a time.
 */
public class HSceneFactory {

	private static HSceneFactory s_systemFactory = null;
	/**
	 * Guards the system factory and each context's factory field.
	 */
	private static Object InstanceLock = new Object();

	private final MainXletContext m_context;
	/**
	 * Guarded by this factory's monitor; null when there is no scene.
	 */
	private HScene m_scene = null;

	private HSceneFactory(MainXletContext context) {
		m_context = context;
	}

	/**
	 * The factory of the calling xlet.
	 */
	public static HSceneFactory getInstance() {
		// The context decides which factory is returned; it is read before taking the lock.
		MainXletContext context = MainXletContext.getCurrentContext();
		synchronized (InstanceLock) {
			if (null == context) {
				if (null == s_systemFactory) {
					s_systemFactory = new HSceneFactory(null);
				}
				return s_systemFactory;
			}
			if (null == context.m_xletHSceneFactory) {
				context.m_xletHSceneFactory = new HSceneFactory(context);
			}
			return context.m_xletHSceneFactory;
		}
	}

	/**
	 * The application's scene, made on the first call to cover the whole graphics plane.
	 */
	public synchronized HScene getDefaultHScene() {
		// Later calls return the same scene, even one made by getBestScene with other bounds.
		if (null == m_scene) {
			BDRootScene root = getRoot();
			createScene(0, 0, root.getWidth(), root.getHeight());
		}
		return m_scene;
	}

	/**
	 * A scene placed and sized as the template asks (in pixels or in screen coordinates; the
	 * whole plane by default). Null when the application has a scene already or when a REQUIRED
	 * place or size does not fit on the graphics plane.
	 */
	public synchronized HScene getBestScene(HSceneTemplate template) {
		// A second scene is refused until the first is disposed.
		if (null != m_scene) {
			BDJTrace.error("the application has a scene already: " + m_scene);
			return null;
		}

		BDRootScene root = getRoot();
		int planeWidth = root.getWidth();
		int planeHeight = root.getHeight();
		int x = 0;
		int y = 0;
		int width = planeWidth;
		int height = planeHeight;
		boolean required = false;

		Object object = template.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_DIMENSION);
		// A pixel dimension wins over a screen dimension; LARGEST_PIXEL_DIMENSION counts as unset,
		// so the screen dimension or the whole plane is used.
		if (object instanceof Dimension && !HSceneTemplate.LARGEST_PIXEL_DIMENSION.equals(object)) {
			width = ((Dimension) object).width;
			height = ((Dimension) object).height;
			// Only the preferences actually used count toward required; a REQUIRED screen
			// dimension is ignored when a pixel dimension is set.
			required |= isRequired(template, HSceneTemplate.SCENE_PIXEL_DIMENSION);
		} else {
			object = template.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_DIMENSION);
			if (object instanceof HScreenDimension) {
				// Fractions of the plane, truncated: 0.5 of a 1920-pixel plane gives 960.
				width = (int) (((HScreenDimension) object).width * planeWidth);
				height = (int) (((HScreenDimension) object).height * planeHeight);
				required |= isRequired(template, HSceneTemplate.SCENE_SCREEN_DIMENSION);
			}
		}

		object = template.getPreferenceObject(HSceneTemplate.SCENE_PIXEL_LOCATION);
		if (object instanceof Point) {
			x = ((Point) object).x;
			y = ((Point) object).y;
			required |= isRequired(template, HSceneTemplate.SCENE_PIXEL_LOCATION);
		} else {
			object = template.getPreferenceObject(HSceneTemplate.SCENE_SCREEN_LOCATION);
			if (object instanceof HScreenPoint) {
				x = (int) (((HScreenPoint) object).x * planeWidth);
				// Same scaling as the size: 0.25 of a 1080-pixel plane gives y 270.
				y = (int) (((HScreenPoint) object).y * planeHeight);
				required |= isRequired(template, HSceneTemplate.SCENE_SCREEN_LOCATION);
			}
		}

		// Example on 1920x1080: x 1000 with width 1000 ends at 2000 and does not fit; if required
		// gives null, otherwise both location and size are reset to the whole plane.
		if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > planeWidth
				|| y + height > planeHeight) {
			if (required) {
				return null;
			}
			x = 0;
			y = 0;
			width = planeWidth;
			height = planeHeight;
		}

		createScene(x, y, width, height);
		return m_scene;
	}

	/**
	 * Takes the scene off the root scene and empties it.
	 */
	public void dispose(HScene scene) {
		synchronized (this) {
			// A null scene or one this factory does not hold is ignored, so disposing twice does
			// nothing.
			if (null == scene || scene != m_scene) {
				return;
			}
			// Cleared under the lock; removal from the root and release happen outside it.
			m_scene = null;
		}
		BDRootScene root = BDRootScene.getRootScene();
		if (null != root) {
			root.removeScene(scene);
		}
		// Released after leaving the root scene, so it is hidden and emptied once off screen.
		scene.releaseScene();
	}

	/**
	 * Disposes the scene of the xlet, which has ended.
	 */
	void dispose() {
		HScene scene;
		synchronized (this) {
			// Read under the lock, then passed to the public dispose, which checks again that it
			// is still current.
			scene = m_scene;
		}
		dispose(scene);
	}

	private void createScene(int x, int y, int width, int height) {
		m_scene = new HScene(m_context, x, y, width, height);
		// m_scene is assigned before the scene goes on the root scene; callers hold the factory's
		// lock.
		getRoot().addScene(m_scene);
	}

	private static BDRootScene getRoot() {
		// Runs the root scene's init check before fetching it on the creation paths; dispose skips
		// it and allows a null root instead.
		BDRootScene.checkInitRootScene();
		return BDRootScene.getRootScene();
	}

	private static boolean isRequired(HSceneTemplate template, int preference) {
		// Only an exact REQUIRED counts; an unset preference reads as UNNECESSARY.
		return template.getPreferencePriority(preference) == HSceneTemplate.REQUIRED;
	}
}
