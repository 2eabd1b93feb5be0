/*
 * Keeps one root container, made under InstanceLock by checkInitRootScene, which holds the
 * application scenes. Repaint requests merge into one dirty rectangle, and notifyDirty sets a
 * flush flag, both under m_paintLock. The daemon painter waits on that lock and waits out the
 * frame interval. It then takes and clears the dirty area, paints the scenes into the plane image
 * and shows the image through flush. syncGraphics shows pending drawing at once, and m_flushLock
 * keeps its flush from overlapping the painter's.
 */
package com.cl.bdj.main;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.GlobalSettings;
import com.cl.bdj.util.PortingHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import org.dvb.ui.DVBGraphics;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;

/**
 * The root of all scenes: a container the size of the graphics plane, in a window of its own. Its
 * painter thread paints the scenes (each through the paint runner of its xlet) into the plane
 * image and shows that image: on the graphics plane of GraphicsPlaneManagerFactory when there is
 * one, otherwise (AWT debug mode) in the window. Drawing through the root scene's graphics marks
 * the plane dirty, and the painter then shows it again.
 */
public final class BDRootScene extends Container implements Runnable {

	private static final long serialVersionUID = -3580216520137327094L;

	private static final int GRAPHICS_PLANE = 1;
	private static final int DEFAULT_WIDTH = 1920;
	private static final int DEFAULT_HEIGHT = 1080;

	/**
	 * Guards s_rootScene, so the root is made once and read consistently from any thread.
	 */
	private static Object InstanceLock = new Object();
	private static BDRootScene s_rootScene = null;

	/**
	 * Null in AWT debug mode, where the window shows the plane image.
	 */
	private final GraphicsPlaneManager m_planeManager;

	/**
	 * The window the root scene is in; null when none could be made (no display).
	 */
	private Frame m_frame = null;

	/**
	 * What the scenes are painted into.
	 */
	private BufferedImage m_planeImage;

	/**
	 * Guards the three requests below; the painter thread waits on it.
	 */
	private final Object m_paintLock = new Object();
	/** Area of the root scene whose scenes must be painted again; null when none. */
	private Rectangle m_dirtyArea = null;
	/** The plane image has changed since it was last shown. */
	private boolean m_flushPending = false;
	/** Something was cleared: the graphics plane is cleared before the image is shown again. */
	private boolean m_cleanPending = false;

	/** Serialises the showings of the plane image. */
	private final Object m_flushLock = new Object();

	/**
	 * Shortest gap between painter passes in milliseconds, by integer division: a maximum of 25
	 * frames a second gives 40, and more than 1000 gives 0, with no wait at all.
	 */
	private final long m_minPaintInterval = 1000 / RegistryHelper.getPaintingMaxFPS();
	private long m_lastPaintTime = 0;

	/**
	 * Makes the root scene, its window and its painter thread, once.
	 */
	public static void checkInitRootScene() {
		synchronized (InstanceLock) {
			if (null != s_rootScene) {
				return;
			}

			int[] size = BDJPlaneControlHelper.getOriginalPlaneSize(GRAPHICS_PLANE);
			if (null == size || size[0] <= 0 || size[1] <= 0) {
				BDJTrace.error("no graphics plane size, the root scene takes " + DEFAULT_WIDTH + "x"
						+ DEFAULT_HEIGHT);
				size = new int[] { DEFAULT_WIDTH, DEFAULT_HEIGHT };
			}

			GraphicsPlaneManager planeManager = GraphicsPlaneManagerFactory.createGraphicsPlaneManager();
			if (null != planeManager) {
				// the plane image and its dirty rectangles are reached by reflection
				GraphicsPlaneImp.initialReflections();
			}

			s_rootScene = new BDRootScene(planeManager, size[0], size[1]);

			// The painter is a daemon, so it never keeps the VM alive; it runs in the base thread
			// group.
			Thread painter = new Thread(MainXletContext.getBaseThreadGroup(), s_rootScene,
					"BDRootScenePainter");
			painter.setDaemon(true);
			painter.start();
		}
	}

	/**
	 * Null before checkInitRootScene.
	 */
	public static BDRootScene getRootScene() {
		synchronized (InstanceLock) {
			return s_rootScene;
		}
	}

	public static boolean checkGraphicsPlaneSize() {
		return checkGraphicsPlaneSize(false);
	}

	/**
	 * Gives the root scene the size of the graphics plane when that has changed (or always, when
	 * forced), and repaints it.
	 * 
	 * @return false when there is no root scene or the player gives no plane size
	 */
	public static boolean checkGraphicsPlaneSize(boolean force) {
		BDRootScene root = getRootScene();
		if (null == root) {
			return false;
		}

		int[] size = BDJPlaneControlHelper.getOriginalPlaneSize(GRAPHICS_PLANE);
		if (null == size || size[0] <= 0 || size[1] <= 0) {
			BDJTrace.error("no graphics plane size");
			return false;
		}

		// Compared with the root's current bounds, which setPlaneSize sets from the plane size.
		if (force || size[0] != root.getWidth() || size[1] != root.getHeight()) {
			root.setPlaneSize(size[0], size[1]);
		}
		return true;
	}

	/**
	 * The plane image was drawn into: it is shown again soon.
	 */
	public static void notifyDirty() {
		BDRootScene root = getRootScene();
		if (null == root) {
			return;
		}
		synchronized (root.m_paintLock) {
			// Only the first notification wakes the painter; later ones before the flush are
			// merged into it.
			if (!root.m_flushPending) {
				root.m_flushPending = true;
				root.m_paintLock.notifyAll();
			}
		}
	}

	private BDRootScene(GraphicsPlaneManager planeManager, int width, int height) {
		m_planeManager = planeManager;
		setLayout(null);
		setBounds(0, 0, width, height);
		// what the scenes inherit
		setBackground(new Color(0, 0, 0, 0));
		setForeground(Color.white);
		setFont(new Font("SansSerif", Font.PLAIN, 24));

		// With a plane manager the image comes from HGraphicsHelper, and flush hands that same
		// image to the plane manager and to GraphicsPlaneImp for its rectangles.
		if (null != m_planeManager) {
			HGraphicsHelper.createHelper(width, height);
			m_planeImage = (BufferedImage) HGraphicsHelper.getInstance().getImageData();
		} else {
			m_planeImage = PortingHelper.getInstance().createBufferedImage(width, height);
		}

		// A window is made only for a graphics plane or in AWT debug mode; otherwise m_frame stays
		// null and flush shows nothing.
		if (null != m_planeManager || GlobalSettings.getInstance().isDebugAWT()) {
			createWindow(width, height);
		}
	}

	/**
	 * A scene of an application goes on top of the others.
	 */
	public void addScene(HScene scene) {
		// Index 0 is the top of AWT's stacking order; getScenePaintingInfo turns the order round
		// to bottom up.
		add(scene, 0);
		repaint(scene.getX(), scene.getY(), scene.getWidth(), scene.getHeight());
	}

	public void removeScene(HScene scene) {
		// The bounds are taken before removal, since the area the scene covered must be repainted
		// without it.
		Rectangle bounds = scene.getBounds();
		remove(scene);
		repaint(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * A clear happened on the plane: on the graphics plane it is cleared before the image is shown
	 * again.
	 */
	public void setCleanCommand() {
		// Sets only the flag, with no wake-up: the clear is applied by the next flush, whoever
		// triggers it.
		synchronized (m_paintLock) {
			m_cleanPending = true;
		}
	}

	/**
	 * Shows at once what has been drawn.
	 */
	public void syncGraphics() {
		boolean pending;
		synchronized (m_paintLock) {
			pending = m_flushPending;
		}
		if (pending) {
			flush();
		}
	}

	/**
	 * The repaints of the scenes and of their components all end here: the area is painted by the
	 * painter thread.
	 */
	public void repaint(long tm, int x, int y, int width, int height) {
		// Clipped to the root: on a 1920x1080 root, repaint(0, 1900, 0, 100, 50) leaves the area
		// at 1900,0 sized 20x50, and an area wholly outside ends here without waking the painter.
		Rectangle area = new Rectangle(x, y, width, height).intersection(new Rectangle(0, 0,
				getWidth(), getHeight()));
		if (area.isEmpty()) {
			return;
		}
		synchronized (m_paintLock) {
			if (null == m_dirtyArea) {
				m_dirtyArea = area;
			} else {
				// Areas merge into their bounding rectangle: 0,0 10x10 and 100,100 10x10 become
				// 0,0 110x110, so the space between them is painted too.
				m_dirtyArea.add(area);
			}
			m_paintLock.notifyAll();
		}
	}

	/**
	 * Graphics on the plane image, so that what the components draw outside their paint is shown
	 * too.
	 */
	public Graphics getGraphics() {
		DVBGraphics g;
		if (null != m_planeManager) {
			g = (DVBGraphics) HGraphicsHelper.getInstance().getDefaultGraphics();
		} else {
			g = (DVBGraphics) m_planeImage.createGraphics();
		}
		// Each call builds new graphics with the root's font; paintScenes disposes the ones it
		// takes.
		g.setFont(getFont());
		return new Graphics2DWrapper(g);
	}

	/**
	 * The window paints the root scene: in AWT debug mode, with the plane image.
	 */
	public void paint(Graphics g) {
		// The Src composite copies the image's alpha as it is, so areas cleared in the image are
		// cleared in the window too rather than blended.
		if (null == m_planeManager && !RegistryHelper.isDisableBDJGraphic()) {
			((Graphics2D) g).setComposite(AlphaComposite.Src);
			g.drawImage(m_planeImage, 0, 0, null);
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * The painter: paints the dirty area, then shows the plane image, at most PaintingMaxFPS times
	 * a second.
	 */
	public void run() {
		while (true) {
			try {
				synchronized (m_paintLock) {
					// The loop checks again after each wake-up, so a spurious wake-up sends the
					// painter back to waiting.
					while (null == m_dirtyArea && !m_flushPending) {
						m_paintLock.wait();
					}
				}

				// With a 40 ms interval, a pass that began at 1000 and a wake-up at 1025 sleep 15
				// ms; requests arriving meanwhile join the same pass.
				long wait = m_lastPaintTime + m_minPaintInterval - System.currentTimeMillis();
				if (wait > 0) {
					Thread.sleep(wait);
				}
				m_lastPaintTime = System.currentTimeMillis();

				Rectangle area;
				synchronized (m_paintLock) {
					// The area is taken and cleared under the lock, so repaints made while
					// painting start a new area for the next pass.
					area = m_dirtyArea;
					m_dirtyArea = null;
				}
				if (null != area) {
					paintScenes(area);
				}
				// Flush runs on every pass, also when only notifyDirty woke the painter.
				flush();
			} catch (InterruptedException e) {
				BDJTrace.trace("root scene painter interrupted");
			} catch (Throwable t) {
				BDJTrace.error("root scene painter: " + t);
				t.printStackTrace();
			}
		}
	}

	private void createWindow(int width, int height) {
		try {
			Frame frame = new Frame() {
				private static final long serialVersionUID = 7402418223146410513L;

				public void update(Graphics g) {
					paint(g);
				}
			};
			frame.setUndecorated(true);
			frame.setLayout(null);
			frame.setBackground(Color.black);
			frame.add(this);
			frame.setBounds(0, 0, width, height);
			frame.setVisible(true);
			m_frame = frame;
		} catch (Throwable t) {
			// no display: the scenes are kept, and painted, but shown nowhere
			BDJTrace.error("no window for the root scene: " + t);
		}
	}

	private void setPlaneSize(int width, int height) {
		// With a plane manager the HGraphicsHelper image is kept; only the root's bounds and the
		// window change.
		if (null == m_planeManager) {
			m_planeImage = PortingHelper.getInstance().createBufferedImage(width, height);
		}
		setBounds(0, 0, width, height);
		if (null != m_frame) {
			m_frame.setSize(width, height);
		}
		// repaint() reaches the overridden repaint with the whole new bounds, so every scene is
		// painted again.
		repaint();
	}

	/**
	 * Clears the area of the plane image and paints into it, bottom up, the scenes shown there.
	 */
	private void paintScenes(Rectangle area) {
		// The scene list is copied under the tree lock before painting, so scenes added or removed
		// meanwhile are handled by their own repaint.
		ScenePaintingInfo[] scenes = getScenePaintingInfo();
		Graphics2D g = (Graphics2D) getGraphics();
		try {
			g.setClip(area.x, area.y, area.width, area.height);
			// Clear makes the area fully transparent; SrcOver then lets each scene blend over
			// those below it.
			g.setComposite(AlphaComposite.Clear);
			g.fillRect(area.x, area.y, area.width, area.height);
			g.setComposite(AlphaComposite.SrcOver);

			for (int i = 0; i < scenes.length; i++) {
				ScenePaintingInfo info = scenes[i];
				if (info.isShowed
						&& area.intersects(new Rectangle(info.x, info.y, info.width, info.height))) {
					paintScene(g, info);
				}
			}
		} finally {
			g.dispose();
		}
	}

	/**
	 * A scene is painted in its xlet, by the xlet's paint runner.
	 */
	private void paintScene(Graphics g, ScenePaintingInfo info) {
		Component scene = info.comp;
		// The scene's graphics have their origin at the scene and are clipped to its bounds within
		// the area clip.
		Graphics sg = g.create(info.x, info.y, info.width, info.height);
		try {
			sg.setFont(scene.getFont());
			if (null != scene.getForeground()) {
				sg.setColor(scene.getForeground());
			}
			((Graphics2D) sg).setBackground(scene.getBackground());

			PaintCommand command = new PaintCommand(scene, sg);
			MainXletContext context = null;
			// Scenes that are not HScenes, or that have no xlet context, are painted here on the
			// painter thread, and the command is released at once.
			if (scene instanceof HScene) {
				context = HPrivateInterface.getHSceneXletContext((HScene) scene);
			}
			if (null != context) {
				context.sendPaintCommand(command);
			} else {
				command.execute();
				command.release();
			}
		} catch (Throwable t) {
			BDJTrace.error("painting " + scene + ": " + t);
			t.printStackTrace();
		} finally {
			sg.dispose();
		}
	}

	/**
	 * The scenes as they are now, bottom up.
	 */
	private ScenePaintingInfo[] getScenePaintingInfo() {
		synchronized (getTreeLock()) {
			int count = getComponentCount();
			ScenePaintingInfo[] scenes = new ScenePaintingInfo[count];
			for (int i = 0; i < count; i++) {
				// Reversed: with three scenes, i = 0 takes component 2, the one added first and so
				// the lowest.
				Component c = getComponent(count - 1 - i);
				ScenePaintingInfo info = new ScenePaintingInfo();
				info.comp = c;
				info.isShowed = c.isVisible();
				info.x = c.getX();
				info.y = c.getY();
				info.width = c.getWidth();
				info.height = c.getHeight();
				scenes[i] = info;
			}
			return scenes;
		}
	}

	/**
	 * Shows the plane image: on the graphics plane (cleared first when asked), or in the window.
	 */
	private void flush() {
		synchronized (m_flushLock) {
			boolean clean;
			synchronized (m_paintLock) {
				// The flags are read and reset under the paint lock before showing, so a
				// notifyDirty during the showing sets the flag again and gets a flush of its own.
				m_flushPending = false;
				clean = m_cleanPending;
				m_cleanPending = false;
			}
			// With BD-J graphics disabled the requests are still consumed, but nothing is shown.
			if (RegistryHelper.isDisableBDJGraphic()) {
				return;
			}

			BufferedImage image = m_planeImage;
			if (null != m_planeManager) {
				if (clean) {
					m_planeManager.clearFrame(image);
				}
				// The clear, when asked, is done before the frame is handed over.
				m_planeManager.addGraphicFrame(image, 0, 0, GraphicsPlaneImp.getDirtyRectangles(image),
						GraphicsPlaneImp.getContentRectangles(image));
			} else if (null != m_frame) {
				// The window's graphics are null while it is not displayable; then nothing is
				// drawn.
				Graphics g = m_frame.getGraphics();
				if (null != g) {
					try {
						g.translate(getX(), getY());
						paint(g);
					} finally {
						g.dispose();
					}
					Toolkit.getDefaultToolkit().sync();
				}
			}
		}
	}

	/**
	 * Paints a scene; run by the paint runner of the scene's xlet.
	 */
	private static final class PaintCommand implements BDJCommand {
		private Component m_scene;
		private Graphics m_graphics;

		PaintCommand(Component scene, Graphics g) {
			m_scene = scene;
			m_graphics = g;
		}

		public void execute() {
			m_scene.paint(m_graphics);
		}

		/**
		 * Drops both references, so a command that is kept afterwards no longer holds the scene or
		 * its graphics.
		 */
		public void release() {
			m_scene = null;
			m_graphics = null;
		}
	}
}
