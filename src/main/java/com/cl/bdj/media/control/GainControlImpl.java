package com.cl.bdj.media.control;

import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;

/**
 * Setters called while the resource id is 255 are queued in m_GainCommand and replayed by
 * activeControl. Subclasses must also implement GainControl, because events are built with
 * (GainControl) this.
 */
public abstract class GainControlImpl {

	private int m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;

	/**
	 * Called when active control
	 * 
	 * @param nResourceId
	 */
	public void activeControl(int nResourceId) {
		// The id is set before the replay so the setters take the live path instead of queueing
		// again. They replay in the order mute, dB, level, and the queue is cleared afterwards.
		m_nResourceId = nResourceId;
		if (null != m_GainCommand) {
			BDJTrace.info("Execute GainCommand");
			if (true == m_GainCommand.m_ExecuteCommand[0]) {
				setMute(m_GainCommand.m_Mute);
			}
			if (true == m_GainCommand.m_ExecuteCommand[1]) {
				setDB(m_GainCommand.m_DB);
			}
			if (true == m_GainCommand.m_ExecuteCommand[2]) {
				setLevel(m_GainCommand.m_Level);
			}
			m_GainCommand = null;
		}
	}

	/**
	 * @param player
	 * @param eventManager
	 */
	public GainControlImpl(BDJJMFPlayerImpl player,
			BDJMediaEventManager eventManager) {
		m_player = player;
		m_eventMgr = eventManager;
	}


	private boolean m_bMute = false;
	/**
	 * Holds the level saved at mute time; it is restored on unmute.
	 */
	private float m_fLevel = 0.0F;

	static final float GAIN_MAX_LEVEL = 1.0F;
	static final float GAIN_MIN_LEVEL = 0.0F;

	private BDJMediaEventManager m_eventMgr = null;

	/** Reference to the player. */
	protected BDJJMFPlayerImpl m_player;

	/**
	 * About 1.5708, since the arctangent of a huge value approaches pi/2.
	 */
	static double AudioDB_MAX_VALUE = Math.atan(Double.MAX_VALUE);

	/**
	 * Sets the mute state of the device if it have mute state.
	 * 
	 * @param mute
	 */
	public void setMute(boolean mute) {

		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null == m_GainCommand) {
				m_GainCommand = new GainCommand();
			}
			m_GainCommand.m_ExecuteCommand[0] = true;
			m_GainCommand.m_Mute = mute;

			return;
		}

		// The secondary control mutes through hookSetMute and keeps no local mute state; getMute
		// asks the helper instead.
		if (this instanceof BDJSecondaryGainControl) {
			hookSetMute(mute);
		} else {
			// Only a real change acts. Muting saves the device level and sets it to 0, and
			// unmuting restores the saved level. The event is posted in either case.
			if (mute != m_bMute) {
				m_bMute = mute;
				BDJTrace.info("setMute boolean value is "+mute);
				if (m_bMute) { // mute == true
					m_fLevel = hookGetLevel(m_nResourceId);
					hookSetLevel(m_nResourceId, GAIN_MIN_LEVEL);
				} else {
					hookSetLevel(m_nResourceId, m_fLevel);
				}
			}
		}

		// post GainChangeEvent, with the mute state as getMute tells it (the secondary control
		// keeps none of its own)
		GainChangeEvent evt = new GainChangeEvent((GainControl) this, getMute(),
				getDBFromLevel(m_fLevel), m_fLevel);
		m_eventMgr.postGainChagneEvent(evt);

	}

	/**
	 * Returns the mute state of the device.
	 * 
	 * @return mute state
	 */
	public boolean getMute() {
		if (this instanceof BDJSecondaryGainControl) {
			return BDJMediaControlHelper.getInstance().GetMute(1, 0);
		}
		return m_bMute;
	}

	/**
	 * Sets the specified value of the gain control in decibels and posts a
	 * gain change event. Returns the value of gain in decibels after the
	 * change is performed
	 * 
	 * @return db
	 */
	public float setDB(float db) {

		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null == m_GainCommand) {
				m_GainCommand = new GainCommand();
			}
			m_GainCommand.m_ExecuteCommand[1] = true;
			m_GainCommand.m_DB = db;
		}

		// Example: 0 dB gives level 1 and -10 dB gives 0.1. A positive dB is clamped to level 1,
		// so 0 dB is returned.
		float level = getLevelFromDB(db);
		level = setLevel(level);
		return getDBFromLevel(level);
	}

	/**
	 * Returns the current gain value in decibels. <br>
	 * return db
	 */
	public float getDB() {
		float fDB = 0.0f;
		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			// With no resource, returns the queued dB or 0.
			if (null != m_GainCommand) {
				fDB = m_GainCommand.m_DB;
			}
			return fDB;
		}
		fDB = getLevel();
		return getDBFromLevel(fDB);
	}

	/**
	 * Sets the value of the gain control. If the argument to this method is
	 * <i>level</i> that is less than zero, use zero as level value. If level
	 * is <i>level</i> that is more than one, use one as level value. Posts a
	 * gain change event.
	 * 
	 * @return level; Returns the floating-point value of the current gain level
	 *         after the change has been completed.
	 */
	public float setLevel(float level) {

		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null == m_GainCommand) {
				m_GainCommand = new GainCommand();
			}
			m_GainCommand.m_ExecuteCommand[2] = true;
			m_GainCommand.m_Level = level;

			return level;
		}

		// Clamps to [0, 1]: 1.5 becomes 1.0 and -0.2 becomes 0.0. NaN fails both comparisons and
		// passes through unchanged.
		float fClamped = (level > GAIN_MAX_LEVEL) ? GAIN_MAX_LEVEL : level;
		fClamped = (fClamped < GAIN_MIN_LEVEL) ? GAIN_MIN_LEVEL : fClamped;


		m_fLevel = fClamped;
		BDJTrace.info("setLevel value is "+level+" ,and current Mute boolean value is "+m_bMute);
		// While muted, the level is only stored and is applied at unmute. Otherwise the value kept
		// is whatever the hook reports back.
		if (!m_bMute) {
			m_fLevel = hookSetLevel(m_nResourceId, m_fLevel);
		}

		// post GainChangeEvent, with the mute state as getMute tells it (the secondary control
		// keeps none of its own)
		GainChangeEvent evt = new GainChangeEvent((GainControl) this, getMute(),
				getDBFromLevel(m_fLevel), m_fLevel);
		m_eventMgr.postGainChagneEvent(evt);
		return m_fLevel;
	}

	/**
	 * Returns the current gain value in floating-point value.
	 * 
	 * @return level
	 */
	public float getLevel() {
		float fLevel = 0.0f;


		// Remember command while no resource is allocated
		if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId) {
			if (null != m_GainCommand) {
				fLevel = m_GainCommand.m_Level;
			}
			return fLevel;
		}
		// While muted, the device sits at 0, so the saved level is returned instead.
		if (m_bMute) {
			return m_fLevel;
		}

		fLevel = hookGetLevel(m_nResourceId);

		return fLevel;
	}

	/**
	 * Adds a listener to monitor when the gain object has changed.
	 * 
	 * @param x
	 *            GainChangeListener
	 */
	public void addGainChangeListener(GainChangeListener x) {

		m_eventMgr.addGainChangeListener(x);
	}

	/**
	 * Removes a listener to monitor when the gain object has changed.
	 * 
	 * @param x
	 *            GainChangeListener
	 */
	public void removeGainChangeListener(GainChangeListener x) {

		m_eventMgr.removeGainChangeListener(x);
	}

	/**
	 * This method returns null.
	 * 
	 * @see Control#getControlComponent()
	 * @return null
	 */
	public Component getControlComponent() {

		return null;
	}

	/**
	 * Sets the mute state of the device if it have mute state.
	 * 
	 * @param mute
	 */
	protected abstract void hookSetMute(boolean mute);

	/**
	 * This notifies the specific gain value changes.
	 * 
	 * @param nResourceId
	 *            Resource ID for current active control
	 * @param level
	 *            gain level change to...
	 * @return gain
	 */
	protected abstract float hookSetLevel(int nResourceId, float level);

	/**
	 * Get the specific gain value.
	 * 
	 * @param nResourceId
	 *            Resource ID for current active control
	 * @return gain
	 */
	protected abstract float hookGetLevel(int nResourceId);

	/**
	 * Returns the value of gain in decibels from floating-point value.
	 * 
	 * @param level
	 *            gain level
	 * @return 10log(level)
	 */
	private float getDBFromLevel(float level) {

		// Level 1 gives 0 dB and 0.1 gives -10 dB. Level 0 gives negative infinity.
		return 10 * (float) (Math.log(level) / Math.log(10.0));
	}

	/**
	 * Returns the floating-point value from the value of gain in decibels.
	 * 
	 * @param db
	 *            db
	 * @return (10^(db/10))
	 */
	private float getLevelFromDB(float db) {

		// The inverse of getDBFromLevel: -10 dB gives 0.1 and 0 dB gives 1.
		return (float) Math.pow(10.0, db / 10);
	}

	/** Private class GainCommand save command */
	private class GainCommand {
		public boolean m_Mute = false;
		public float m_DB = 0;
		public float m_Level = 0;
		// 0 represent mute command,
		// 1 represent setDB command,
		// 2 represent setLevel command,
		public boolean[] m_ExecuteCommand = { false, false, false };
	}

	/**
	 * Null whenever no command is waiting for a resource.
	 */
	private GainCommand m_GainCommand = null;

}
