package org.bluray.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.FAAManager;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.media.Controller;
import javax.media.Player;
import javax.media.Time;

public abstract class FrameAccurateAnimation extends Component {
	public static final float FRAME_RATE_23_976 = 23.976f;
	public static final float FRAME_RATE_24 = 24.0f;
	public static final float FRAME_RATE_25 = 25.0f;
	public static final float FRAME_RATE_29_97 = 29.97f;
	public static final float FRAME_RATE_50 = 50.0f;
	public static final float FRAME_RATE_59_94 = 59.94f;
	private final boolean DEBUG;
	/**
	 * Cached value only; it starts at 5, the normal Java thread priority, and changes only through
	 * setThreadPriority.
	 */
	private int m_cachedThreadPriority = Thread.NORM_PRIORITY;
	private MainXletContext m_context;
	boolean m_destroyed = false;
	/**
	 * -1 means no FAAManager animation is attached; most methods then return 0, null or false, or
	 * do nothing.
	 */
	int m_id = -1;
	int m_numFrames;
	AnimationParameters m_params;
	Dimension m_size;

	public static final float getDefaultFrameRate() {
		return FAAManager.getInstance().getDefaultFrameRate();
	}

	public static boolean setDefaultFrameRate(float defaultFrameRate) {
		// Exact float comparison against the constants, so a rate must be passed as the constant
		// itself; 24.0f matches, 23.98f does not.
		if (defaultFrameRate != FRAME_RATE_23_976
				&& defaultFrameRate != FRAME_RATE_24
				&& defaultFrameRate != FRAME_RATE_25
				&& defaultFrameRate != FRAME_RATE_29_97
				&& defaultFrameRate != FRAME_RATE_50
				&& defaultFrameRate != FRAME_RATE_59_94) {
			return false;
		}
		
		FAAManager faaManager = FAAManager.getInstance();
		if (faaManager.setDefaultFrameRate(defaultFrameRate) == false) {
			BDJTrace.error("setDefaultFrameRate() failed");
		}
		return true;
	}
	
	/**
	 * Builds an independent copy: a new timer from the same nanosecond values and a cloned repeat
	 * array, so later changes to params do not reach the result.
	 */
	static AnimationParameters cloneAnimationParameters(
			AnimationParameters params) {
		AnimationParameters ret = new AnimationParameters();
		
		ret.faaTimer = null;
		if (params.faaTimer != null) {
			Time startTime = params.faaTimer.getStartTime();
			Time stopTime = params.faaTimer.getStopTime();
			ret.faaTimer = FrameAccurateAnimationTimer.getInstance(
					new Time(startTime.getNanoseconds()), new Time(stopTime.getNanoseconds()));
		}
		
		ret.lockedToVideo = params.lockedToVideo;
		ret.repeatCount = null;
		if (params.repeatCount != null) {
			ret.repeatCount = params.repeatCount.clone();
		}
		
		ret.scaleFactor = params.scaleFactor;
		ret.threadPriority = params.threadPriority;
		
		return ret;
	}

	public FrameAccurateAnimation() {
		// Captured at construction; destroy later removes this object from that context's FAA
		// container.
		m_context = MainXletContext.getCurrentContext();
		DEBUG = RegistryHelper.isDumpFAACommand();
	}

	/**
	 * This method allows the animation to be destroyed and removed from the
	 * screen.
	 */
	public synchronized void destroy() {
		if (DEBUG) {
			BDJTrace.info("Is destroyed = " + m_destroyed);
		}

		// Only the first call tears down; the flag is set first, and m_context is cleared last
		// because the removal still needs it.
		if (m_destroyed == false) {
			m_destroyed = true;
			destroyImp();
			m_context.getFAAContainer().removeFAAObject(this);
			m_context = null;
		}
	}

	/**
	 * Returns the number of completed frames of the animation when it is not
	 * obscured during decoding.
	 * 
	 * @return number of completed frames.
	 */
	public long getCompletedFrameCount() {
		// Getters assert that the object is not destroyed before touching m_id or m_params.
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");

		if (m_id == -1) {
			if (DEBUG) {
				BDJTrace.info("id = -1, return 0");
			}
			return 0L;
		}

		long result = FAAManager.getInstance().getCompletedFrameCount(m_id);
		if (DEBUG) {
			BDJTrace.info("result = " + result);
		}
		return result;
	}

	/**
	 * Returns the frame rate the animation.
	 * 
	 * @return frame rate of the animation.
	 */
	public float getFrameRate() {
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");

		if (m_id == -1) {
			if (DEBUG) {
				BDJTrace.info("id = -1, return 0");
			}
			return 0.0f;
		}
		
		Player player = getCurrentPlayingPlayer();
		if (player == null) {
			float defaultFR = getDefaultFrameRate();
			if (DEBUG) {
				BDJTrace.info("player is null, result default rate = " + defaultFR);
			}
			return defaultFR;
		}

		// Without a started primary player the default rate is returned; codes 1, 2, 3, 4, 6 and 7
		// map to constants, and any other code, including 5, also falls back to the default.
		switch (BDJTitleInfoHelper.getPrimaryVideoFrameRate()) {
		case BDJTitleInfoHelper.BDROM_FR_23:
			if (DEBUG) {
				BDJTrace.info("return 1");
			}
			return FRAME_RATE_23_976;
		case BDJTitleInfoHelper.BDROM_FR_24:
			if (DEBUG) {
				BDJTrace.info("return 2");
			}
			return FRAME_RATE_24;
		case BDJTitleInfoHelper.BDROM_FR_25:
			if (DEBUG) {
				BDJTrace.info("return 3");
			}
			return FRAME_RATE_25;
		case BDJTitleInfoHelper.BDROM_FR_29:
			if (DEBUG) {
				BDJTrace.info("return 4");
			}
			return FRAME_RATE_29_97;
		case BDJTitleInfoHelper.BDROM_FR_50:
			if (DEBUG) {
				BDJTrace.info("return 6");
			}
			return FRAME_RATE_50;
		case BDJTitleInfoHelper.BDROM_FR_59:
			if (DEBUG) {
				BDJTrace.info("return 7");
			}
			return FRAME_RATE_59_94;
		}
		
		float defaultFR = getDefaultFrameRate();
		if (DEBUG) {
			BDJTrace.info("Unknown rate, result default rate = " + defaultFR);
		}
		return defaultFR;
	}

	/**
	 * Returns the Graphics for this component.
	 * 
	 * @return Graphics Context for this component.
	 */
	public Graphics getGraphics() {
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");

		return super.getGraphics();
	}

	/**
	 * Returns the repeat counts of the frame.
	 * 
	 * @return repeat counts of the frame.
	 * @throws CloneNotSupportedException
	 */
	public int[] getRepeatCounts() throws CloneNotSupportedException {
		int[] repeatCounts = null;
		
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");

		if (m_id == -1 || m_params.repeatCount == null) {
			if (DEBUG) {
				BDJTrace.info("id = -1 or m_params.repeatCount = null, return null");
			}
			return null;
		}

		// Returns a copy, so callers cannot alter the stored repeat counts.
		repeatCounts = m_params.repeatCount.clone();
		if (DEBUG) {
			for (int i = 0; i < repeatCounts.length; i++)
			{
				BDJTrace.info("Result<" + i + ">:" + repeatCounts[i]);
			}
		}
		return repeatCounts;
	}

	/**
	 * Returns the priority of the animator thread.
	 * 
	 * @return priority of the animator thread.
	 */
	public int getThreadPriority() {
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");
		if(m_id == -1)
		{
			if (DEBUG) {
				BDJTrace.info("id = -1, return 0");
			}
			return 0;
		}
		if (DEBUG) {
			BDJTrace.info("Result = " + m_cachedThreadPriority);
		}
		return m_cachedThreadPriority;
	}

	/**
	 * Returns if the animation is currently playing.
	 * 
	 * @return true if the animation is playing otherwise return false.
	 */
	public synchronized boolean isAnimated() {
		if (m_destroyed) {
			BDJTrace.error("the FAA is already destroyed: " + m_id);
		}
		
		if (m_id == -1) {
			if (DEBUG) {
				BDJTrace.info("id = -1, return false");
			}
			return false;
		}
		
		FAAManager faaManager = FAAManager.getInstance();
		if (faaManager.isAnimated(m_id)) {
			// For video-locked or timed animations, the manager's running state counts only while
			// the primary player is started.
			if (m_params.lockedToVideo || m_params.faaTimer != null) {
				if (getCurrentPlayingPlayer() == null) {
					if (DEBUG) {
						BDJTrace.info("current player is null, return false");
					}
					return false;
				}
				else {
					if (DEBUG) {
						BDJTrace.info("current player is not null, return true");
					}
					return true;
				}
			} else {
				if (DEBUG) {
					BDJTrace.info("m_params.lockedToVideo = false && m_params.faaTimer = null, return true");
				}
				return true;
			}
		}
		
		if (DEBUG) {
			BDJTrace.info("return false");
		}
		return false;
	}

	/**
	 * Paints the current animated frame.
	 */
	public void paint(Graphics graphic) {
		if (m_destroyed || -1 == m_id) {
			BDJTrace.info("FAA has been destroyed");
			return;
		}
	}

	/**
	 * Changes the StartTime and StopTime defined by the arguments.
	 * 
	 * @param newFAAtimer
	 *            timer value to be changed.
	 */
	public synchronized void resetStartStopTime(
			FrameAccurateAnimationTimer newFAAtimer) {
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");

		if (m_id == -1) {
			BDJAssert.doAssert(false);
			return;
		}

		long startTime;
		long stopTime;
		// The new timer is stored before the manager call, so it is kept even when the manager
		// update fails; a null timer is sent as start and stop 0.
		m_params.faaTimer = newFAAtimer;
		
		if (newFAAtimer == null) {
			startTime = 0L;
			stopTime = 0L;
		} else {
			startTime = newFAAtimer.getStartTime().getNanoseconds();
			stopTime = newFAAtimer.getStopTime().getNanoseconds();
		}
		
		FAAManager faaManager = FAAManager.getInstance();
		if (faaManager.setStartStopTime(m_id, startTime, stopTime) == false) {
			BDJTrace.error("FAAManager.setStartStopTime() failed");
		}
		
		if (DEBUG) {
			BDJTrace.info("NewStartTime:" + newFAAtimer);
		}
	}

	/**
	 * Sets the bounds of this component.
	 * 
	 * @param x
	 *            The new horizontal position of the component on the screen.
	 * @param y
	 *            The new vertical position of the component on the screen.
	 * @param width
	 *            The new width of the component.
	 * @param height
	 *            The new height of the component.
	 */
	public void setBounds(int x, int y, int width, int height) {
		// The component bounds change first, then the manager is given the same values.
		super.setBounds(x, y, width, height);
		
		FAAManager faaManager = FAAManager.getInstance();
		faaManager.setFAABounds(m_id, x, y, width, height);
		
		if (DEBUG) {
			BDJTrace.info("x = " + x
					+ ", y = " + y
					+ ", width = " + width
					+ ", height = " + height);
		}
	}

	/**
	 * Sets the location of this component.
	 * 
	 * @param x
	 *            The new horizontal position of the component on the screen.
	 * @param y
	 *            The new vertical position of the component on the screen.
	 */
	public void setLocation(int x, int y) {
		super.setLocation(x, y);
		
		FAAManager faaManager = FAAManager.getInstance();
		faaManager.setFAAPosition(m_id, x, y);
		
		if (DEBUG) {
			BDJTrace.info("x = " + x + ", y = " + y);
		}
	}

	/**
	 * Set the priority of the animation thread.
	 * 
	 * @param priority
	 *            Priority of the animation thread.
	 */
	public void setThreadPriority(int priority) {
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");
		if (m_id == -1) {
			return;
		}
		
		// Accepts 1 to 10, the Java thread priority range; an out-of-range value asserts and
		// leaves the cached priority unchanged.
		if (priority < Thread.MIN_PRIORITY || priority > Thread.MAX_PRIORITY) {
			BDJAssert.doAssert(false);
			return;
		}

		m_cachedThreadPriority = priority;
		if (DEBUG) {
			BDJTrace.info("priority = " + priority);
		}
	}

	/**
	 * starts the animation.
	 */
	public synchronized void start() {
		BDJAssert.doAssert(!m_destroyed, "the FAA is already destroyed");

		startImp();
	}

	/**
	 * stops the animation.
	 */
	public synchronized void stop() {
		// Unlike the getters, stop on a destroyed object only logs and returns.
		if (m_destroyed) {
			BDJTrace.error("warning : the FAA object has been destroyed");
			return;
		}
		
		if (m_id == -1) {
			if (DEBUG) {
				BDJTrace.info("id = -1, return");
			}
			return;
		}
		
		if (DEBUG) {
			BDJTrace.info("Try to stop FAA, id = " + m_id);
		}
		
		FAAManager faaManager = FAAManager.getInstance();
		BDJAssert.doAssert(faaManager.stopFAA(m_id));
	}
	
	private Player getCurrentPlayingPlayer() {
		BDJPlayerMgr playerMgr = BDJPlayerMgr.getInstance();
		// Only the first player returned is checked, and only a player in the Started state
		// counts.
		BDJJMFPlayerImpl[] players = playerMgr.getActivePlayer(1);
		
		if (players.length == 0) {
			return null;
		}
		
		if (players[0].getState() == Controller.Started) {
			return players[0];
		}
		
		return null;
	}

	abstract void destroyImp();

	void startImp() {
		if (m_id == -1) {
			if (DEBUG) {
				BDJTrace.info("id = -1, return");
			}
			return;
		}

		if (null != m_params.faaTimer) {
			Player player = getCurrentPlayingPlayer();
			if (null == player) {
				if (DEBUG) {
					BDJTrace.info("current player is null, return");
				}
				return;
			}
			
			long time = player.getMediaNanoseconds();
			// The window is inclusive at both ends; outside it, the method returns without
			// starting the animation.
			if (time < m_params.faaTimer.getStartTime().getNanoseconds()
					|| time > m_params.faaTimer.getStopTime().getNanoseconds()) {
				if (DEBUG) {
					BDJTrace.info("media time is not within defined time frame, return");
				}
				return;
			}
		}
		
		if (DEBUG) {
			BDJTrace.info("Try to start FAA, id = " + m_id);
		}
		
		FAAManager faaManager = FAAManager.getInstance();
		BDJAssert.doAssert(faaManager.startFAA(m_id));
	}

}
