package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.EventManager;
import com.cl.bdj.ui.helper.HComponentOrderingHelper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseListener;

/**
 * The top-level container of an application's graphics, placed on the root scene by its
 * HSceneFactory and bound to the xlet context that asked for it. It starts hidden.
 */
public class HScene extends Container implements HComponentOrdering {

	private static final long serialVersionUID = 5479453216728384412L;

	public static final int NO_BACKGROUND_FILL = 0;
	public static final int BACKGROUND_FILL = 1;

	private final MainXletContext m_xletContext;
	private final HSceneFactory m_factory;
	private final HComponentOrderingHelper m_componentOrderingHelper;
	private int m_backgroundMode = NO_BACKGROUND_FILL;

	HScene(HSceneFactory factory, MainXletContext context, int x, int y, int width, int height) {
		m_factory = factory;
		m_xletContext = context;
		m_componentOrderingHelper = new HComponentOrderingHelper(this);
		setBounds(x, y, width, height);
		setVisible(false);
	}

	/**
	 * The xlet context the scene belongs to; null for a scene made outside any xlet.
	 */
	MainXletContext getHSceneXletContext() {
		return m_xletContext;
	}

	/**
	 * @param mode BACKGROUND_FILL to fill the scene with its background colour before its
	 *            components are painted, NO_BACKGROUND_FILL to leave it transparent
	 */
	public void setBackgroundMode(int mode) {
		if (mode != NO_BACKGROUND_FILL && mode != BACKGROUND_FILL) {
			throw new IllegalArgumentException("unknown background mode: " + mode);
		}
		m_backgroundMode = mode;
	}

	public int getBackgroundMode() {
		return m_backgroundMode;
	}

	public void paint(Graphics g) {
		Color background = getBackground();
		if (m_backgroundMode == BACKGROUND_FILL && null != background) {
			g.setColor(background);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		super.paint(g);
	}

	/**
	 * Takes the scene off the screen; its factory can then give the application a new one.
	 */
	public void dispose() {
		m_factory.dispose(this);
	}

	/**
	 * Called by the factory once the scene is off the root scene.
	 */
	void releaseScene() {
		setVisible(false);
		removeAll();
	}

	public void requestFocus() {
		EventManager.getInstance().setFocusedComponent(this);
		super.requestFocus();
	}

	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		if (null != l) {
			EventManager.getInstance().notifyAddMouseListener();
		}
	}

	/**
	 * Processes an event of the player's input (EventManager) as if AWT had delivered it.
	 */
	public void processHEvent(AWTEvent e) {
		super.processEvent(e);
	}

	public Component addBefore(Component component, Component behind) {
		return m_componentOrderingHelper.addBefore(component, behind);
	}

	public Component addAfter(Component component, Component front) {
		return m_componentOrderingHelper.addAfter(component, front);
	}

	public boolean popToFront(Component component) {
		return m_componentOrderingHelper.popToFront(component);
	}

	public boolean pushToBack(Component component) {
		return m_componentOrderingHelper.pushToBack(component);
	}

	public boolean pop(Component component) {
		return m_componentOrderingHelper.pop(component);
	}

	public boolean push(Component component) {
		return m_componentOrderingHelper.push(component);
	}

	public boolean popInFrontOf(Component move, Component behind) {
		return m_componentOrderingHelper.popInFrontOf(move, behind);
	}

	public boolean pushBehind(Component move, Component front) {
		return m_componentOrderingHelper.pushBehind(move, front);
	}
}
