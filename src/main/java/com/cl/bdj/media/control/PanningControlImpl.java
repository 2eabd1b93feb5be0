package com.cl.bdj.media.control;

import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PanningControl;

/**
 * Setters called while the resource id is 255 are queued and replayed by activeControl. Subclasses
 * must implement PanningControl, because events are built with (PanningControl) this.
 */
public abstract class PanningControlImpl {

	private int m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;

	/** Called when active control */
	public void activeControl(int nResourceId) {
		// The id is set before the replay so the setters apply directly. setPosition replays last,
		// so its values win over the single-axis commands.
		m_nResourceId = nResourceId;
		if (null != m_PanningCommand) {
			BDJTrace.info("Execute Panning Command");
			if (true == m_PanningCommand.m_ExecuteCommand[0]) {
				setLeftRight(m_PanningCommand.m_LeftRight);
			}
			if (true == m_PanningCommand.m_ExecuteCommand[1]) {
				setFrontRear(m_PanningCommand.m_FrontRear);
			}
			if (true == m_PanningCommand.m_ExecuteCommand[2]) {
				setPosition(m_PanningCommand.m_posX, m_PanningCommand.m_posY);
			}
			m_PanningCommand = null;
		}
	}

	/**
	 * @param player
	 * @param eventManager
	 */
	public PanningControlImpl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventManager) {
		m_player = player;
		m_eventMgr = eventManager;
	}

	private BDJMediaEventManager m_eventMgr = null;
	/** Reference to the player. */
	private BDJJMFPlayerImpl m_player;

	/**
	 * Register a listener for the panning control.
	 * 
	 * @param x
	 */
	public void addPanningChangeListener(PanningChangeListener x) {

		m_eventMgr.addPanningChangeListener(x);
	}

	/**
	 * Remove a registered listener for the panning control.
	 * 
	 * @param x
	 */
	public void removePanningChangeListener(PanningChangeListener x) {

		m_eventMgr.removePanningChangeListener(x);
	}

	/**
	 * setLeftRight sets the left/right panning value and posts a panning
	 * change event.
	 * 
	 * @param value
	 */
	public void setLeftRight(float value) {
		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null == m_PanningCommand) {
				m_PanningCommand = new PanningCommand();
			}
			m_PanningCommand.m_ExecuteCommand[0] = true;
			m_PanningCommand.m_LeftRight = value;

			return;
		}
		BDJTrace.info("float value is "+value);
		// Keeps the device's current front/rear value and changes only left/right.
		setPosition(value, hookGetPanningY(m_nResourceId));
	}

	/**
	 * setFrontRear sets the front/rear panning value and posts a panning
	 * change event.
	 * 
	 * @param azimuth
	 */
	public void setFrontRear(float azimuth) {
		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null == m_PanningCommand) {
				m_PanningCommand = new PanningCommand();
			}
			m_PanningCommand.m_ExecuteCommand[1] = true;
			m_PanningCommand.m_FrontRear = azimuth;

			return;
		}
		BDJTrace.info("float value is "+azimuth);
		// Keeps the device's current left/right value and changes only front/rear.
		setPosition(hookGetPanningX(m_nResourceId), azimuth);
	}

	/**
	 * setPosition sets the position and posts a panning change event.
	 * 
	 * @param panX
	 * @param panY
	 */
	public void setPosition(float panX, float panY) {
		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null == m_PanningCommand) {
				m_PanningCommand = new PanningCommand();
			}
			m_PanningCommand.m_ExecuteCommand[2] = true;
			m_PanningCommand.m_posX = panX;
			m_PanningCommand.m_posY = panY;

			return;
		}
		hookSetPanning(m_nResourceId, panX, panY);
		// The event carries the requested values, not values read back from the device.
		PanningChangeEvent evt = new PanningChangeEvent(
				(PanningControl) this, panX, panY);
		m_eventMgr.postPanningChangeEvent(evt);
	}

	/**
	 * @return front rear value
	 */
	public float getFrontRear() {
		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			// With no resource, returns the queued value, or 0 when nothing is queued.
			if (null != m_PanningCommand) {
				return m_PanningCommand.m_FrontRear;
			}
			return 0;
		}
		return hookGetPanningY(m_nResourceId);
	}

	/**
	 * @return left right value
	 */
	public float getLeftRight() {
		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null != m_PanningCommand) {
				return m_PanningCommand.m_LeftRight;
			}
			return 0;
		}
		return hookGetPanningX(m_nResourceId);
	}

	/**
	 * Always return null
	 * 
	 * @return null
	 */
	public Component getControlComponent() {
		return null;
	}
	
	/**
	 * Returns the left/right panning value.
	 * 
	 * @param nResourceId
	 * @return left right value
	 */
	protected abstract float hookGetPanningX(int nResourceId);

	/**
	 * Returns the front/rear panning value.
	 * 
	 * @param nResourceId
	 * @return front rear value
	 */
	protected abstract float hookGetPanningY(int nResourceId);

	/**
	 * Applies the panning position to the target device.
	 * 
	 * @param nResourceId
	 * @param panX
	 * @param panY
	 */
	protected abstract void hookSetPanning(int nResourceId, float panX, float panY);

	/** Private class PanningCommand save command */
	private class PanningCommand {
		/**
		 * Each field keeps 255 until its own setter is queued, and the getters return it as
		 * stored.
		 */
		public float m_LeftRight = 255.0F;
		public float m_FrontRear = 255.0F;
		public float m_posX = 255.0F;
		public float m_posY = 255.0F;
		// 0 represent setLeftRight command,
		// 1 represent setFrontRear command,
		// 2 represent setPosition command,
		public boolean[] m_ExecuteCommand = { false, false, false };
	}

	/**
	 * Null whenever no panning command is waiting for a resource.
	 */
	private PanningCommand m_PanningCommand = null;
}
