/*
 * Only HSceneFactory creates scenes, through the package-private constructor, which records the
 * owning xlet context, sets the bounds and starts the scene hidden. Focus requests and mouse
 * listeners are also reported to the player's EventManager, and processHEvent lets that manager
 * push input through the normal AWT dispatch.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.EventManager;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.event.MouseListener;

/**
 * The top-level container of an application's graphics, placed on the root scene by its
 * HSceneFactory and bound to the xlet context that asked for it. It starts hidden.
 */
public class HScene extends Container {

	private static final long serialVersionUID = 5479453216728384412L;

	private final MainXletContext m_xletContext;

	HScene(MainXletContext context, int x, int y, int width, int height) {
		m_xletContext = context;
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
	 * Called by the factory once the scene is off the root scene.
	 */
	void releaseScene() {
		setVisible(false);
		// Drops every component the application added, so a released scene keeps nothing.
		removeAll();
	}

	public void requestFocus() {
		// EventManager records this scene as the focused component before the AWT request is made.
		EventManager.getInstance().setFocusedComponent(this);
		super.requestFocus();
	}

	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		// A null listener goes to AWT, which ignores it, but it does not notify the manager.
		if (null != l) {
			EventManager.getInstance().notifyAddMouseListener();
		}
	}

	/**
	 * Processes an event of the player's input (EventManager) as if AWT had delivered it.
	 */
	public void processHEvent(AWTEvent e) {
		// processEvent is protected in Component; this public method exposes it to the event
		// manager.
		super.processEvent(e);
	}
}
