package com.cl.bdj.media;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.io.IOException;

import javax.media.Clock;
import javax.media.ClockStartedError;
import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.NotPrefetchedError;
import javax.media.NotRealizedError;
import javax.media.Player;
import javax.media.StopTimeSetError;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

/**
 * This is the base class upon which all the Blu-ray media player
 * classes are built.
 */

public abstract class BDJJMFPlayerImpl implements Player {

	/***************************************************************************
	 * Static Variables
	 **************************************************************************/

	/** Singleton object */
	private static BDJPlayerMgr playManager = BDJPlayerMgr.getInstance();

	/** Debug configuration */
	protected static final boolean DEBUG = 0 != RegistryHelper
			.isDumpBDJMediaCommand();

	/** Internal controller  started state */
	protected static final int STARTED = 600;

	/** Internal controller starting state */
	protected static final int STARTING = 500;

	/** Internal controller stopped  state */
	protected static final int STOPPED = 400;

	/** Internal controller stopping  state */
	protected static final int STOPPING = 300;

	
	/***************************************************************************
	 * Member Variables (private)
	 **************************************************************************/

	/** Lock Media start API for the occurrences of concurrent calls */
	private boolean LockSyncStart = false;

	/** Flag to denote Player Disposed status */
	private boolean m_bControllerDisabled = false;

	/**
	 * This is used as a flag to denote if the status of the
	 * underlying BD locator has been changed. The states can be used
	 * to determine if a media control should be started or stopped
	 * since the media states does not accurately depict the current
	 * BD presentation state.
	 */
	private boolean m_BDLocatorChanged = false;

	/**
	 * This is used by waitForPlaybackReady() to determine if the
	 * player is in the ready to start state
	 */
	private boolean m_bPlaybackReady = false;

	/**
	 * Lock used by the API's to prevent streams from making
	 * inconsistent method calls
	 */
	private Object m_ControllorStateLock = new Object();

	/** Current Playback Rate */
	private float m_fMediaRate = 1.0f;

	/** State of the controllor */
	private int m_nControllorState = Controller.Unrealized;

	/**
	 * Used by the media controllor to determine if the next stop
	 * event should be posted.
	 */
	private boolean m_NotToPostStop = false;

	/**
	 * The player type. It is used when registering with the player
	 * manager and when allocating resources for the controllor.
	 */
	private int m_nPlayerType = 0;

	/** Previous state of the contorllor */
	private int m_nPreviousState = Controller.Unrealized;

	/**
	 * This lock denote if the Target state is locked. This is
	 * incremented and decremented so that inner API calls can
	 * determine if the target state is being locked.
	 */
	private int m_nTargetLocked = 0;

	/** Target state of the Controllor */
	private int m_nTargetState = Controller.Unrealized;

	/** Owner of this player */
	private MainXletContext m_OwnerXlet = null;

	/** Controller Event Lock */
	private Object m_PlaybackEventLock = new Object();

	/** Controller Playback Lock */
	private Object m_PlaybackLock = new Object();

	/**
	 * Stop time as specified . Default value has been set to reset
	 * value.
	 */
	private Time m_tAutoStopTime = Clock.RESET;

	/**
	 * true, when it is in the process of stopping player. false, when
	 * it is not in the process of stopping.
	 */
	private boolean m_WaitForStop = false;

	/***************************************************************************
	 * Member Variables (protected)
	 **************************************************************************/

	/**
	 * Control factory for supported native controls.
	 */
	protected BDJControlFactory m_ControlFactory = null;

	/**
	 * Boolean identifier specifying if the player media player
	 * implementation has starved for data.
	 */
	protected boolean m_DataStarved = false;

	/** Event Manager of this player */
	protected BDJMediaEventManager m_EventManager = null;

	/** Internal controller state */
	protected int m_InternalState = STOPPED;

	/**
	 * value of this parameter is set to true, when this player is to
	 * be restarted. value of this parameter is set to false, when
	 * this player has been restarted.
	 */
	protected boolean m_IsRestart = false;

	/**
	 * Keep a reference so we don't have to setup the helper every
	 * time that it needs to be referenced.
	 */
	protected BDJMediaControlHelper m_MediaHelper = BDJMediaControlHelper
			.getInstance();

	/**
	 * Presenting engine ID, when playback starts, this ID is used to
	 * retrieve the presentation engine.
	 */
	protected int m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;

	/** Start time of the current playback */
	protected Time m_tMediaStartTime = new Time(0L);

	/** Stop time of the current playback */
	protected Time m_tMediaStopTime = new Time(0L);

	/***************************************************************************
	 * Constructor
	 **************************************************************************/

	/**
	 * Default constructor
	 * 
	 * @param playerType player type
	 */
	public BDJJMFPlayerImpl(int playerType) {

		m_nPlayerType = playerType;

		this.m_EventManager = new BDJMediaEventManager(this);
		this.m_ControlFactory = new BDJControlFactory(this, m_nPlayerType,
				m_EventManager);
		// The owner is the xlet context current on the constructing thread.
		this.m_OwnerXlet = MainXletContext.getCurrentContext();

		playManager.registerPlayer(m_nPlayerType, this);

	}

	/***************************************************************************
	 * Protected Member Functions that are implemented by derived class
	 **************************************************************************/

	/**
	 * Method returns the name of the player type from the derived
	 * class
	 * 
	 * @return the name of the class
	 */
	protected abstract String getPlayerName();

	/**
	 * Used to retrieve the previous state of the media controllor.
	 * 
	 * @return the previous state of the media controllor.
	 */
	protected int getPreviousState() {

		return m_nPreviousState;
	}

	/**
	 * Retrive the unique ID as defined by the presentation engine.
	 * 
	 * @return the resource ID of the player
	 */
	protected abstract int getResourceID();

	/**
	 * Executed whenever the media player is going to change the rate.
	 * 
	 * @param rate the new rate requested
	 */
	protected abstract void hookChangeMediaRate(float rate);

	/**
	 * Method will retrieve the duration of the media from the derived
	 * media control.
	 * 
	 * @return the duration of the media
	 */
	protected abstract Time hookGetDuration();

	/**
	 * Method will retrieve the playback position from the derived
	 * media control
	 * 
	 * @return the playback position in nanoseconds
	 */
	protected abstract long hookGetMediaNanoseconds();

	/**
	 * Method call that is executed whenever a media method is trying
	 * to get the current Media controller rate.
	 * 
	 * @return Player's rate
	 */
	protected abstract float hookGetRate();

	/**
	 * Method specified by the derived class to playback media.
	 * 
	 * @param start
	 *            start time for the media control to playback from.
	 */
	protected abstract void hookPlayAtTime(long start);

	/** This is called whenever the Controller is prefetched. */
	protected abstract void hookPrefetch();

	/**
	 * This is called whenever the controller is queried for
	 * capability.
	 * 
	 * @return true if the capability is supported and false
	 *         otherwise.
	 */
	protected abstract boolean hookQueryPlayerCapability(String capability);

	/**
	 * Executed whenever a method is trying to set the MediaDatasource
	 * 
	 * @param source new media source.
	 * @throws IOException if any class specific reason ensures.
	 * @throws IncompatibleSourceException when the source is not
	 *             compatible.
	 */
	protected abstract void hookSetDataSource(DataSource source)
			throws IOException, IncompatibleSourceException;

	/**
	 * Executed whenever the player is trying to set the media stops
	 * time.
	 * 
	 * @param stopTime specified time to stop the playback.
	 */
	protected abstract void hookSetStopTime(Time stopTime);

	/**
	 * Executed whenever the player is asked to stop. This depends on
	 * the internal implementation of the native classes.
	 */
	protected abstract void hookStop();

	/**
	 * Executed whenever the presentation engine sends a play back
	 * status update for this player.
	 * 
	 * @param event type of event that was received
	 * @param value associated value should there be one.
	 * @param type corresponding resource type.
	 */
	protected abstract void hookUpdatePlaybackStatus(int event, long value,
			long type);

	/***************************************************************************
	 * Protected Member Functions
	 **************************************************************************/

	/**
	 * Method used to check if the controller is inactive before
	 * executing any of the public API's
	 * 
	 * @return true if the controller cannot execute media requests
	 *          otherwise false.
	 */
	protected boolean isControllerInactive() {

		if (this.m_bControllerDisabled) {
			return true;
		}

		// The xlet context checked is the calling thread's, not m_OwnerXlet; a null context counts
		// as active.
		MainXletContext xletCtx = MainXletContext.getCurrentContext();

		if ((null != xletCtx) && xletCtx.isDisposed()) {
			return true;
		}
		return false;

	}

	/**
	 * API is used to determine if the player is in restart mode.
	 * 
	 * @return the current restart state.
	 */
	protected boolean isRestarting() {
		return m_IsRestart;
	}

	/**
	 * Determine if the system is waiting for the player to stop.
	 * 
	 * @return wait for stop state of the player
	 */
	protected boolean isWaitForStop() {

		boolean bWaitForStop = false;
		synchronized (this.getControllorStateLock()) {
			bWaitForStop = m_WaitForStop;
		}

		return bWaitForStop;

	}

	/**
	 * Executed by derived instances so that the system can be notified
	 * that the player needs to be restarted.
	 */
	protected void notifyBDLocatorChanged() {
		m_BDLocatorChanged = true;
	}

	/**
	 * Notify the system that playback is ready to start.
	 * 
	 * @param nResourceId resource id for the player
	 */
	protected void notifyPlaybackReady(int nResourceId) {

		synchronized (m_PlaybackEventLock) {

			try {
				// Only a ready event for this player's own resource clears the locator-changed
				// flag. The state is updated for any id.
				if (getResourceID() == nResourceId) {
					this.m_BDLocatorChanged = false;
				}

				// STARTED and m_bPlaybackReady are set before the early returns below.
				// waitForPlaybackReady is therefore released even when no Start event is posted.
				this.setState(STARTED);
				this.m_bPlaybackReady = true;

				// A data-starved player, or one whose internal state is STOPPING, gets no Start
				// event and keeps its internal state.
				if (true == this.m_DataStarved) {
					return;
				}

				if (this.STOPPING == this.m_InternalState) {
					return;
				}

				this.m_InternalState = STARTED;

				if (DEBUG) {
					BDJTrace.info("Post <Start_Event> for "
							+ this.getPlayerName());
				}

				// Update duration
				m_EventManager.postDurationUpdateEvent(this.getDuration());

				// Notify BDJControllorListener Classes
				m_EventManager.postStartEvent(this.getPreviousState(),
						this.getState(), this.getTargetState(),
						m_tMediaStartTime, m_tMediaStartTime);

				// Notify restarting if need to
				if (m_IsRestart) {
					// m_IsRestart is set by setMediaTime before it restarts playback. It is
					// consumed here, so the position-changed event is posted once per restart.
					m_EventManager.postMediaTimePositionChangedEvent(
							this.getPreviousState(), this.getState(),
							this.getTargetState(), this.m_tMediaStartTime);
					m_IsRestart = false;
				}

				// This is to re-sync the player to make sure their state is
				// consistent
				m_EventManager.postRateChangeEvent(m_fMediaRate);
			}

			finally {
				// notifyAll sits in finally so waiters wake on every exit path, including the
				// early returns.
				m_PlaybackEventLock.notifyAll();
			}
		}
	}

	/**
	 * Method is executed whenever the media player is telling the the
	 * system that it has stopped. This internal states will be
	 * accordingly updated.
	 */
	protected void notifyPlaybackStop() {

		synchronized (m_PlaybackEventLock) {

			// Setting STOPPED and clearing the wait flag ends the loop in waitForPlaybackStop; the
			// notifyAll below wakes it.
			this.m_InternalState = STOPPED;
			this.setWaitForStop(false);

			if (STARTED == this.getState()) {
				// STARTING has the value of Controller.Prefetched (500). A stopped player
				// therefore reports itself as prefetched and can be started again.
				this.setState(STARTING);
			}

			// m_NotToPostStop is a one-shot flag set by setMediaTime, so the stop caused by
			// repositioning posts no stop event.
			if (this.m_NotToPostStop) {
				this.m_NotToPostStop = false;
			}
			else {
				// StopAtTime is posted only when an auto stop time is set and playback stopped at
				// or past it. For example, a stop time of 5,000,000,000 ns with a media stop time
				// of 5,000,000,000 ns gives StopAtTime, while a media stop time of 3,000,000,000
				// ns gives StopByRequest.
				if ((this.m_tAutoStopTime != Clock.RESET)
						&& (this.m_tAutoStopTime.getNanoseconds() <= this.m_tMediaStopTime
								.getNanoseconds())) {
					this.m_EventManager.postStopAtTimeEvent(
							this.getPreviousState(), this.getState(),
							this.getTargetState(), this.m_tMediaStopTime);
				}
				else {
					this.m_EventManager.postStopByRequestEvent(
							this.getPreviousState(), this.getState(),
							this.getTargetState(), this.m_tMediaStopTime);
				}
			}

			m_PlaybackEventLock.notifyAll();
		}

	}

	/***************************************************************************
	 * Public Member Functions
	 **************************************************************************/

	/**
	 * This is to be called by the system whenever the driver notifies
	 * the system of a media controllor event.
	 * 
	 * @param event type of event that was received
	 * @param value associated value should there be one.
	 * @param type corresponding resource type.
	 */
	public void updatePlaybackStatus(int event, long value, long type) {

		// Events arriving after close() are dropped.
		if (m_bControllerDisabled) {
			return;
		}

		switch (event) {
		case BDJInsideDef.BDJ_MEDIA_EVENT_RESOURCEWITHDRAWN: // resource withdrawn

			if (DEBUG) {
				BDJTrace.info(this.getPlayerName() + " receives "
						+ "<RESOURCEWITHDRAWN>:" + type);
			}

			// Stop runs first because deallocate throws ClockStartedError while the state is
			// STARTED.
			this.stop();
			this.deallocate();
			m_EventManager.postResourceWithdrawnEvent();
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_RESOURUNAVAILABLE: // resource unavailable
			m_EventManager.postResourceUnavailableEvent();
			break;

		case BDJInsideDef.BDJ_MEDIA_EVENT_RATECHANGE: // rate change, value is the rate multiplied by 1000
			// For example, a value of 500 gives 0.5, 2000 gives 2.0 and -1000 gives -1.0. The
			// stored rate is what setRate returns and what syncStart reapplies.
			m_fMediaRate = ((float) value / 1000);
			m_EventManager.postRateChangeEvent(m_fMediaRate);

			if (DEBUG) {
				BDJTrace.info("PostRateChangeEvent, new Rate: " + m_fMediaRate);
			}

			break;
		default:
			this.hookUpdatePlaybackStatus(event, value, type);
		}
	}

	/***************************************************************************
	 * Private Helpers
	 **************************************************************************/

	/**
	 * Used internally by the class
	 * 
	 * @param targetState controller target state
	 */
	protected void setState(int targetState) {

		// The previous, current and target states change under one lock; the target is left alone
		// while setTargetLocked holds it.
		synchronized (this.m_ControllorStateLock) {
			this.setPreviousState(this.m_nControllorState);
			this.m_nControllorState = targetState;
			this.setTargetState(targetState);
		}
	}

	/**
	 * Method is used to set boolean Wait for Stop
	 * 
	 * @param bWaitForStop
	 */
	protected void setWaitForStop(boolean bWaitForStop) {
		synchronized (this.getControllorStateLock()) {
			this.m_WaitForStop = bWaitForStop;
		}
	}

	/**
	 * Method is going to wait for the bd player to enter the STARTED
	 * state.
	 */
	protected void waitForPlaybackReady() {

		int waitCount = 0;

		// The loop exits once the controller state is STARTED or notifyPlaybackReady has set
		// m_bPlaybackReady, which syncStart clears before each start.
		while ((this.STARTED != this.getState())
				&& (false == m_bPlaybackReady)) {

			// waitCount rises once per 3000 ms wait. With DEBUG on, a stack dump appears after
			// four waits (about 12 s) and again after every further four.
			if (3 < waitCount) {
				if (DEBUG) {
					BDJTrace
							.info("Waiting more than 3 times! Start printing stack trace");
					Thread.dumpStack();
				}
				waitCount = 0;
			}
			synchronized (m_PlaybackEventLock) {
				try {
					waitCount++;
					if (DEBUG) {
						BDJTrace.info(this.getPlayerName()
								+ " Wait for playback ready, " + "curState("
								+ this.getState() + "), "
								+ "PlaybackReady(" + m_bPlaybackReady + ")");
					}

					// The timed wait re-checks the condition every 3 s even without a notifyAll.
					// The loop has no overall time limit.
					m_PlaybackEventLock.wait(3000L);
				}
				catch (InterruptedException e) {
					// An interrupt is only logged, and the loop goes on waiting.
					BDJTrace.info("Exception Message = " + e.getMessage());
					e.printStackTrace();
				}

			}

		}
	}

	/**
	 * Method is going to wait for the bd player to enter the STOPPED
	 * state.
	 */
	protected void waitForPlaybackStop() {

		int waitCount = 0;

		// The loop waits only while a stop is pending and the internal state is not yet STOPPED.
		// With no pending stop it returns at once.
		while ((true == this.isWaitForStop())
				&& (STOPPED != this.m_InternalState)) {

			if (3 < waitCount) {
				if (DEBUG) {
					BDJTrace
							.info("Waiting more than 3 times! Start printing stack trace");
					Thread.dumpStack();
				}
				waitCount = 0;
			}
			synchronized (m_PlaybackEventLock) {
				try {
					waitCount++;
					if (DEBUG) {
						BDJTrace.info(this.getPlayerName()
								+ " Wait for playback stop");
					}

					m_PlaybackEventLock.wait(3000L);
				}
				catch (InterruptedException e) {
					BDJTrace.info("Exception Message = " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This restores the defaults for a new stream: internal state STOPPED, zero start and stop
	 * times, no auto stop time and rate 1.0. The controller state is not touched.
	 */
	protected void resetPlaybackEnv() {
		m_InternalState = STOPPED;
		m_tMediaStartTime = new Time(0L);
		m_tMediaStopTime = new Time(0L);
		m_tAutoStopTime = Clock.RESET;
		m_fMediaRate = 1.0f;
	}

	/**
	 * Acquire a presentation resource for this player and add it to
	 * the active player list of the player manager.
	 */
	private void allocateResourceId() {

		// 255 means no resource is held. The id, the control factory's copy and the manager's
		// active list change together.
		if (this.m_nResourceId == BDJInsideDef.BDJ_RESOURCE_INVALID) {
			this.m_nResourceId = playManager.getResource(this.m_nPlayerType,
					this);
			this.m_ControlFactory.setResourceId(this.m_nResourceId);
			playManager.AddActivePlayer(m_nPlayerType, this);
		}
	}

	/* Release the presentation resource and remove this player from the active player list */
	private void releaseResourceId() {

		// This mirrors allocateResourceId, and a second call does nothing.
		if (this.m_nResourceId != BDJInsideDef.BDJ_RESOURCE_INVALID) {
			playManager.releaseResource(this.m_nPlayerType, this);
			this.m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID;
			this.m_ControlFactory.setResourceId(BDJInsideDef.BDJ_RESOURCE_INVALID);
			playManager.RemoveActivePlayer(m_nPlayerType, this);
		}

	}

	private void setPreviousState(int previousState) {
		this.m_nPreviousState = previousState;
	}

	/**
	 * Used internally by the API's to determine when the target state
	 * needs to be locked.
	 * 
	 * @param target
	 */
	private void setTargetLocked(boolean target) {
		// This is a counter rather than a flag, so nested callers such as prefetch calling realize
		// keep the lock until the outermost call releases it.
		if (target) {
			m_nTargetLocked++;
		}
		else {
			m_nTargetLocked--;
		}
	}

	private void setTargetState(int state) {
		if (this.m_nTargetLocked == 0) {
			this.m_nTargetState = state;
		}
	}

	/***************************************************************************
	 * private Helpers (protected)
	 **************************************************************************/

	/**
	 * Retrieve the lock which is to be used for state variable
	 * locking.
	 * 
	 * @return the lock for the media controllor state
	 */
	protected Object getControllorStateLock() {
		return m_ControllorStateLock;
	}

	/**
	 * Retrieve the playback list ID so that the appropriate
	 * restarting mechanism can be setup for continueous playback.
	 * 
	 * @return currently active playlist ID, or -1 if there is none.
	 */
	protected int getCurrentPlayingPlayListID() {
		int nPlayListID = -1;
		try {
			// This reads the first active player of type 1; a null anywhere along the chain gives
			// -1.
			BDJPlayListPlayer player = (BDJPlayListPlayer) playManager
					.getActivePlayer(BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST)[0];
			nPlayListID = player.getCurrentLocator().getPlayListId();
		}
		catch (NullPointerException e) {
			nPlayListID = -1;
		}

		return nPlayListID;
	}

	/***************************************************************************
	 * JMF Methods
	 **************************************************************************/

	/**
	 * Place this controller under the control of an existing
	 * controller.
	 * 
	 * @param controller
	 * @throws IncompatibleTimeBaseException
	 */
	public void addController(Controller controller)
			throws IncompatibleTimeBaseException {

		// Media controller must not be started when we attempt to add a new
		// controller.
		if (this.getState() == STARTED) {
			throw new ClockStartedError("Controllor already starts");
		}

		// Realize is called before we add the controller
		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		if (controller.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		if (controller.getState() == Controller.Realizing
				|| controller.getState() == Controller.Realized) {
			if (this.getState() != Controller.Realized) {
				this.setState(Controller.Realized);
				// TODO who the source and who is controllee?
				m_EventManager.postTransitionEvent(this.getPreviousState(),
						this.getState(), this.getTargetState());
			}
		}

	}

	public void addControllerListener(ControllerListener listener) {
		m_EventManager.addControllerListener(listener);
	}

	public void close() {

		// If the media controller has already been disabled then getting
		// called again.
		if (this.m_bControllerDisabled) {
			return;
		}

		this.stop();
		this.deallocate();

		// stop() and deallocate() run before this flag is set, since both return at once when the
		// controller is inactive.
		m_bControllerDisabled = true;

		playManager.unregisterPlayer(m_nPlayerType, this);

		if (null != this.m_EventManager) {
			this.m_EventManager.postControllerClosedEvent();
			this.m_EventManager.freeResource();
			this.m_EventManager = null;
		}

		this.m_ControlFactory = null;
		this.m_OwnerXlet = null;

	}

	/**
	 * Releases the resources held by this controller and moves it back
	 * to the realized or unrealized state.
	 */
	public void deallocate() {

		// Deallocate can have no effect in the following conditions:
		// controller has been closed or its xlet disposed
		if (isControllerInactive()) {
			return;
		}

		// track media start/stop state
		if ((this.getState() == Controller.Prefetched)
				|| (this.getState() == Controller.Prefetching)) {
			this.setState(Controller.Realized);
		}
		else if (this.getState() == Controller.Unrealized) {
			// An unrealized player stays unrealized; setState still records the previous and
			// target states for the event.
			this.setState(Controller.Unrealized);
		}
		else if (this.getState() == Controller.Realizing) {
			this.setState(Controller.Unrealized);
		}
		else if (this.getState() == STARTED) {

			if (DEBUG) {
				BDJTrace.info("Internal State(" + m_InternalState + ")");
			}
			// This throws before the resource is released, so a started player keeps its resource.
			throw new ClockStartedError();
		}
		else {
			this.setState(Controller.Realized);
		}

		this.releaseResourceId();

		// post deallocate event
		m_EventManager.postDeallocateEvent(this.getPreviousState(), this
				.getState(), this.getTargetState(), m_tMediaStartTime);

	}

	public Control getControl(String controlType) {

		if (isControllerInactive()) {
			return null;
		}

		return m_ControlFactory.getControl(controlType);
	}

	public Component getControlPanelComponent() {

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		return null;
	}

	public Control[] getControls() {

		if (isControllerInactive()) {
			return null;
		}

		return m_ControlFactory.getControls();
	}

	public Time getDuration() {

		if (isControllerInactive()) {
			return null;
		}

		return this.hookGetDuration();
	}

	/**
	 * Returns the gain control for this media controller.
	 * 
	 * @return null if there is no gain control for this media
	 *          controller. When the media controller is unrealized
	 *          then NotRealizedError will be thrown.
	 */
	public GainControl getGainControl() {

		if (isControllerInactive()) {
			return null;
		}

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		return (GainControl) getControl("javax.media.GainControl");

	}

	/**
	 * Get the nanosecond value from the underlying BD video source.
	 * 
	 * @return the nanosecond value from the underlying BD video
	 *          source.
	 */
	public long getMediaNanoseconds() {
		if (STARTING == m_InternalState) {
			return 0;
		}
		return this.hookGetMediaNanoseconds();
	}

	/**
	 * Returns the current media time.
	 * 
	 * @return the current media time if it has been played.
	 */
	public Time getMediaTime() {
		// STARTING equals Controller.Prefetched (500). A prefetched or stopped player therefore
		// reports the last stop time instead of asking the subclass.
		if (STARTING == getState()) {
			return this.m_tMediaStopTime;
		}
		return new Time(this.getMediaNanoseconds());
	}

	/**
	 * Returns the owner of this player. This is not a JMF API.
	 * 
	 * @return the owner of this player which is null when the player
	 *          is closed.
	 */
	public MainXletContext getOwner() {
		return m_OwnerXlet;
	}

	public float getRate() {

		if (isControllerInactive()) {
			return 0.0f;
		}

		return this.hookGetRate();
	}

	public Time getStartLatency() {

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		return new Time(0L);
	}

	/**
	 * Return the media time which is used for starting the playback.
	 * 
	 * @return the media start time which once was used to start the
	 *          playback.
	 */
	public Time getStartTime() {
		return m_tMediaStartTime;
	}

	public int getState() {

		synchronized (this.m_ControllorStateLock) {
			return this.m_nControllorState;
		}
	}

	public Time getStopTime() {

		// An inactive player reports 0 rather than Clock.RESET.
		if (isControllerInactive()) {
			return new Time(0L);
		}

		return m_tAutoStopTime;
	}

	public Time getSyncTime() {

		return null;
	}

	public int getTargetState() {

		return m_nTargetState;
	}

	public TimeBase getTimeBase() {

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		return null;
	}

	// This returns the visual controller for this media player; null if there
	// is none.
	public Component getVisualComponent() {

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		return null;
	}

	public Time mapToTimeBase(Time time) throws ClockStoppedException {

		if (this.getState() == Controller.Unrealized) {
			throw new ClockStoppedException("unrealized");
		}

		// Just return the time for now. Later we may have the porting
		// layer report the media time as well as the time base time.
		return time;
	}

	/**
	 * Prepare the controller for playback. The controller is realized
	 * first if needed.
	 */
	public void prefetch() {

		// Prefetch can have no effect in the following conditions:
		// controller has been closed or its xlet disposed
		if (isControllerInactive()) {
			return;
		}

		// track media start/stop state
		if (this.getState() == Controller.Unrealized) {

			// The target is set before the lock so the setState calls inside realize() keep
			// Prefetched as the target. The counter is lowered in finally even if realize()
			// throws.
			setTargetState(Controller.Prefetched);
			setTargetLocked(true);

			try {

				realize();
			}
			finally {
				setTargetLocked(false);
			}

		}

		if (this.getState() == Controller.Realized) {

			this.setState(Controller.Prefetching);
			this.setTargetState(Controller.Prefetched);
			this.hookPrefetch();

			m_EventManager.postTransitionEvent(this.getPreviousState(), this
					.getState(), this.getTargetState());

			this.setState(Controller.Prefetched);
		}
		else {
			// In any other state the value is kept but the previous state becomes equal to the
			// current one, so the complete event reports no change.
			this.setState(this.getState());
		}

		// This runs in every active state; allocateResourceId acquires a resource at most once
		// until releaseResourceId.
		allocateResourceId();

		// post prefetch event
		m_EventManager.postPrefetchCompleteEvent(this.getPreviousState(), this
				.getState(), this.getTargetState());
	}

	public void realize() {

		if (isControllerInactive()) {
			return;
		}

		if (this.getState() == Controller.Unrealized) {
			this.setState(Controller.Realizing);
			this.setTargetState(Controller.Realized);

			m_EventManager.postTransitionEvent(this.getPreviousState(), this
					.getState(), this.getTargetState());

			this.setState(Controller.Realized);
		}
		else {
			this.setState(this.getState());
		}

		m_EventManager.postRealizeCompleteEvent(this.getPreviousState(), this
				.getState(), this.getTargetState());

	}

	public void removeController(Controller controller) {

		if (this.getState() == STARTED) {
			throw new ClockStartedError("Controllor already starts");
		}

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

	}

	public void removeControllerListener(ControllerListener listener) {
		m_EventManager.removeControllerListener(listener);
	}

	public void setMediaTime(Time mediaStart) {

		if (isControllerInactive()) {
			return;
		}

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		// Wait for any pending stop to complete
		waitForPlaybackStop();

		if (DEBUG) {
			BDJTrace.info("MediaTime(" + mediaStart.getNanoseconds() + ")");
		}

		// A started player is repositioned by stopping it without a stop event, storing the new
		// start time, prefetching and starting again, waiting for the ready notification as start()
		// does. m_IsRestart makes the ready notification post the position-changed event.
		if (this.getState() == STARTED) {
			m_EventManager.postRestartingEvent(STARTED, this.getState(),
					STARTED, this.getMediaTime());
			m_NotToPostStop = true;
			this.hookStop();

			// Change the start time
			m_tMediaStartTime = mediaStart;
			m_EventManager.postMediaTimeSetEvent(mediaStart);

			this.prefetch();

			m_IsRestart = true;
			this.syncStart(m_tMediaStartTime);
			this.waitForPlaybackReady();

		}
		else {
			// When the player is not started, only the new start position is stored; the next
			// start() or syncStart() plays from it.
			this.m_tMediaStartTime = mediaStart;
			m_EventManager.postMediaTimeSetEvent(m_tMediaStartTime);
		}

	}

	public float setRate(float mediaRate) {

		if (isControllerInactive()) {
			return 0;
		}

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		// this is a special case because no events are posted during this
		// transition.
		if (this.getState() == STARTED) {

			// While started, a rate change posts Restarting and Stop events and passes through
			// Prefetched back to STARTED before the rate goes to the subclass. m_fMediaRate is not
			// changed here, so the previous rate is returned until a rate event (25) arrives.
			Time mediaTime = getMediaTime();
			m_EventManager.postRestartingEvent(STARTED, this.getState(),
					STARTED, mediaTime);

			// move back to prefetched
			this.setState(Controller.Prefetched);
			m_EventManager.postStopEvent(this.getPreviousState(), this
					.getState(), this.getTargetState(), mediaTime);

			this.prefetch();

			// start to play from the current position
			this.setState(STARTED);

			this.hookChangeMediaRate(mediaRate);

		}
		else {
			// Without rate change support the stored rate is kept, and both the event and the
			// return value carry the previous rate.
			if (this.hookQueryPlayerCapability("rate change")) {
				m_fMediaRate = mediaRate;
			}

			m_EventManager.postRateChangeEvent(m_fMediaRate);
		}

		return m_fMediaRate;
	}

	public void setSource(DataSource source) throws IOException,
			IncompatibleSourceException {

		if (isControllerInactive()) {
			return;
		}

		// If the subclass rejects the source, the exception leaves the previous playback settings
		// in place; only on success is the playback environment reset.
		this.hookSetDataSource(source);

		/*
		 * Set Source is to be called prior to playing any new media.
		 * Therefore this function needs to reset playback status to
		 * reflect the playing of the new stream.
		 */
		resetPlaybackEnv();

	}

	public void setStopTime(Time stopTime) {

		if (isControllerInactive()) {
			return;
		}

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}

		// While started, a stop time is accepted only if none is set and it is not before the
		// current media time. For example, a media time of 10 s with a stop time of 8 s throws
		// StopTimeSetError.
		if (this.getState() == STARTED) {

			// error if stop time has been set or will be set
			if (this.m_tAutoStopTime != Clock.RESET) {
				throw new StopTimeSetError(null);
			}

			// error if current media time has passed the new stop time.
			if (this.getMediaTime().getNanoseconds() > stopTime
					.getNanoseconds()) {
				throw new StopTimeSetError(null);
			}

			this.hookSetStopTime(stopTime);
		}

		// Set Stop time should a stop time exist.
		m_tAutoStopTime = stopTime;
		// In the other states the value is only stored here; syncStart applies it at the next
		// start.
		m_EventManager.postStopTimeChangeEvent(m_tAutoStopTime);

	}

	/**
	 * THis is not implemented at this point since Media Time and Time
	 * Base are considered to be the same.
	 * 
	 * @param timeBase
	 */
	public void setTimeBase(TimeBase timeBase)
			throws IncompatibleTimeBaseException {

		if (this.getState() == STARTED) {
			throw new ClockStartedError("Controllor already starts");
		}

		if (this.getState() == Controller.Unrealized) {
			throw new NotRealizedError(null);
		}
	}

	public void start() {
		synchronized (m_PlaybackLock) {
			if (DEBUG) {
				BDJTrace.info(this.getPlayerName() + " calls <start()>");
			}

			if (isControllerInactive()) {
				return;
			}

			/*
			 * Ensure that the playback has actually stoped before trying to
			 * restart the system.
			 */
			waitForPlaybackStop();

			// if media controller has been started.
			if (this.getState() == STARTED && !this.m_BDLocatorChanged) {

				// Already started with an unchanged locator: the Start event is posted again and
				// playback is not restarted.
				if (DEBUG) {
					BDJTrace.info(this.getPlayerName() + " is already started");
				}

				m_EventManager.postStartEvent(this.getPreviousState(), this
						.getState(), this.getTargetState(), m_tMediaStartTime,
						m_tMediaStartTime);

				return;
			}

			if (this.getState() == Controller.Unrealized) {
				realize();

				// realize() and prefetch() return without changing state when the player is
				// inactive. Each step therefore re-checks the state and throws instead of going
				// on.
				if (this.getState() != Controller.Realized) {
					throw new NotRealizedError(null);
				}
			}

			if (this.getState() == Controller.Realized) {
				prefetch();

				if (this.getState() != Controller.Prefetched) {
					throw new NotPrefetchedError(null);
				}
			}

			if (this.getState() == Controller.Prefetched) {
				syncStart(m_tMediaStartTime);
				// start() returns only after the player reports ready or reaches STARTED; this
				// wait has no time limit.
				this.waitForPlaybackReady();
			}
		}
	}

	/**
	 * Stops the playback of this controller.
	 */
	public void stop() {

		/*
		 * Media can have no effect in the following conditions: controller has
		 * been closed or its xlet disposed
		 */
		if (isControllerInactive()) {
			return;
		}

		/*
		 * Stop can deadlock itself if this lock is not set here and the Start
		 * is called. Ensure that we can only lock on one SysncStart at a time
		 * and that is no concurrent start calls can deadlock the system.
		 */
		synchronized (m_PlaybackLock) {

			// This is the same LockSyncStart handshake as in syncStart: poll every 1000 ms until
			// the flag is free, then claim it under m_PlaybackLock.
			while (true == LockSyncStart) {

				try {

					if (DEBUG) {
						BDJTrace.info("stop has been locked, wait 1000");
					}
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {

					e.printStackTrace();
				}

			}

			LockSyncStart = true;
		}

		BDJTrace.info("Internal State = " + m_InternalState);

		if (STOPPED == m_InternalState) {

			// The internal state STOPPED means nothing is playing, so only the controller state is
			// moved back and the stop event is posted here. As controller states, the STOPPED case
			// matches Controller.Prefetching (400) and the STARTING case matches
			// Controller.Prefetched (500).
			switch (this.getState()) {
			case STOPPED:
				this.setState(Controller.Realized);
				break;
			case STARTING:
			case STARTED:
				this.setState(Controller.Prefetched);
				break;
			default:

			}

			m_EventManager.postStopByRequestEvent(this.getPreviousState(), this
					.getState(), this.getTargetState(), this.getMediaTime());

		}
		else {

			/*
			 * Issue the stop request to the media controller here.
			 */
			if (false == isWaitForStop()) {
				// hookStop is issued only when no stop is pending. waitForPlaybackStop then blocks
				// only while the wait flag is set and the internal state is not STOPPED.
				this.hookStop();
			}
			this.waitForPlaybackStop();
		}

		LockSyncStart = false;
	}

	/**
	 * Custom API used to start the playback of the underlying
	 * controller. This is a custom API that can be used to start the
	 * media controller but which will not post a restarting event.
	 */
	public void syncStart(Time mediaTime) {

		// LockSyncStart makes the bodies of stop() and syncStart() mutually exclusive. The flag is
		// claimed under m_PlaybackLock and polled every 1000 ms until it is free. start() already
		// holds m_PlaybackLock when it calls here, and Java monitors are reentrant, so that nested
		// entry does not block.
		synchronized (m_PlaybackLock) {

			while (true == LockSyncStart) {

				try {

					if (DEBUG) {
						BDJTrace.info("syncStart has been locked, wait 1000");
					}
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {

					e.printStackTrace();
				}

			}

			LockSyncStart = true;
		}

		boolean bAlreadyStarted = false;
		try {

			// Syncstart request can have no effect in the following conditions:
			// controller has been closed or its xlet disposed
			if (isControllerInactive()) {
				return;
			}

			/*
			 * Ensure that the playback has actually stoped before trying to
			 * restart the system.
			 */
			this.waitForPlaybackStop();

			// Lock the targe state
			setTargetState(STARTED);
			// While this counter is above zero, setTargetState ignores updates. The setState calls
			// below and in callees therefore keep STARTED as the reported target.
			setTargetLocked(true);

			// ensure that the current state is not started.
			if (this.getState() == STARTED) {
				bAlreadyStarted = true;
				throw new ClockStartedError("Controllor already starts");
			}

			// m_InternalState stays STARTING from here until notifyPlaybackReady sets STARTED or
			// the finally block sets STOPPED. getMediaNanoseconds reports 0 for that whole span.
			m_InternalState = STARTING;

			// ensure the current state is prefetched
			if (this.getState() != Controller.Prefetched) {
				throw new NotPrefetchedError("Illegal state");
			}

			// Reset the state variables
			m_bPlaybackReady = false;
			// Together with m_bPlaybackReady above, this makes waitForPlaybackReady block until
			// the next ready notification. It also keeps an old starvation flag from suppressing
			// the Start event.
			m_DataStarved = false;
			m_tMediaStopTime = new Time(0L);

			// Position the media source
			this.hookPlayAtTime(mediaTime.getNanoseconds());

			// Only set the rate of the playback should the rate be different
			if (m_fMediaRate != 1.0f) {
				// Skipped at the default 1.0f; any other stored rate is reapplied after
				// positioning.
				this.hookChangeMediaRate(m_fMediaRate);
			}

			// Check to see if the Media Time is greater than the specified stop
			// time
			if (m_tAutoStopTime != Clock.RESET) {

				// A start position equal to the stop time is accepted; only a later position
				// throws. For example, a start at 6,000,000,000 ns with a stop at 5,000,000,000 ns
				// throws StopTimeSetError. hookPlayAtTime has already been issued when this check
				// runs.
				if (mediaTime.getNanoseconds() > m_tAutoStopTime
						.getNanoseconds()) {
					throw new StopTimeSetError(null);
				}

				this.hookSetStopTime(m_tAutoStopTime);
			}
		}
		finally {

			// Reactivate the video output for player type 1.
			if (BDJInsideDef.BDJ_PLAYERTYPE_PLAYLIST == m_nPlayerType) {
				BDJMediaControlHelper.getInstance().activateVideo(true, true);
			}

			// When the media player state has not been set to started then
			// complete the process for stopping and restore the correct state.

			if (!bAlreadyStarted && (STARTED != m_InternalState)) {
				m_InternalState = STOPPED;
				this.setState(STARTING);
			}

			// LockSyncStart is cleared on every exit path, including the early return and the
			// exceptions above, so a following stop() or syncStart() does not keep polling.
			LockSyncStart = false;
			setTargetLocked(false);

		}

	}

	public String toString() {

		return getPlayerName();
	}

}
