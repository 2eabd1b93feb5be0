/*
 * Adapts a JMF Player to ServiceMediaHandler by forwarding every Player method to the wrapped
 * player unchanged, return values and exceptions included. Only getServiceContentLocators is
 * answered here, always with null. The player is fixed at construction and never replaced, so
 * state, listeners, controls and timing all live in that one player.
 */
package com.cl.bdj.titleinfo;

import java.awt.Component;
import java.io.IOException;

import javax.media.ClockStoppedException;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceMediaHandler;

public class ServiceMediaHandlerImp implements ServiceMediaHandler {
	private Player m_oPlayer = null;

	/**
	 * The player is stored without a null check; with null, every forwarded call throws
	 * NullPointerException.
	 */
	public ServiceMediaHandlerImp(Player oPlayer) {
		m_oPlayer = oPlayer;
	}

	public Component getVisualComponent() {
		return m_oPlayer.getVisualComponent();
	}

	public GainControl getGainControl() {
		return m_oPlayer.getGainControl();
	}

	public Component getControlPanelComponent() {
		return m_oPlayer.getControlPanelComponent();
	}

	/**
	 * State changes, their ordering and the events they raise come from the wrapped player; this
	 * method adds nothing.
	 */
	public void start() {
		m_oPlayer.start();

	}

	/**
	 * IncompatibleTimeBaseException from the player passes straight to the caller; setTimeBase
	 * below behaves the same way.
	 */
	public void addController(Controller controller)
			throws IncompatibleTimeBaseException {
		m_oPlayer.addController(controller);
	}

	public void removeController(Controller controller) {
		m_oPlayer.removeController(controller);
	}

	public void setSource(DataSource source) throws IOException,
			IncompatibleSourceException {
		m_oPlayer.setSource(source);
	}

	public int getState() {
		return m_oPlayer.getState();
	}

	public int getTargetState() {
		return m_oPlayer.getTargetState();
	}

	public void realize() {
		m_oPlayer.realize();
	}

	public void prefetch() {
		m_oPlayer.prefetch();
	}

	public void deallocate() {
		m_oPlayer.deallocate();
	}

	public void close() {
		m_oPlayer.close();
	}

	public Time getStartLatency() {
		return m_oPlayer.getStartLatency();
	}

	public Control[] getControls() {
		return m_oPlayer.getControls();
	}

	public Control getControl(String name) {
		return m_oPlayer.getControl(name);
	}

	public void addControllerListener(ControllerListener oListener) {
		m_oPlayer.addControllerListener(oListener);
	}

	public void removeControllerListener(ControllerListener oListener) {
		m_oPlayer.removeControllerListener(oListener);
	}

	public void setTimeBase(TimeBase oTimeBase)
			throws IncompatibleTimeBaseException {
		m_oPlayer.setTimeBase(oTimeBase);
	}

	public void syncStart(Time oTime) {
		m_oPlayer.syncStart(oTime);
	}

	public void stop() {
		m_oPlayer.stop();
	}

	public void setStopTime(Time oTime) {
		m_oPlayer.setStopTime(oTime);
	}

	public Time getStopTime() {
		return m_oPlayer.getStopTime();
	}

	public void setMediaTime(Time oTime) {
		m_oPlayer.setMediaTime(oTime);
	}

	public Time getMediaTime() {
		return m_oPlayer.getMediaTime();
	}

	public long getMediaNanoseconds() {
		return m_oPlayer.getMediaNanoseconds();
	}

	public Time getSyncTime() {
		return m_oPlayer.getSyncTime();
	}

	public TimeBase getTimeBase() {
		return m_oPlayer.getTimeBase();
	}

	/**
	 * In JMF a stopped clock throws ClockStoppedException here, and it reaches the caller
	 * unchanged.
	 */
	public Time mapToTimeBase(Time oTime) throws ClockStoppedException {
		return m_oPlayer.mapToTimeBase(oTime);
	}

	public float getRate() {
		return m_oPlayer.getRate();
	}

	/**
	 * Returns the rate the player actually set, which in JMF may differ from the requested factor.
	 */
	public float setRate(float factor) {
		return m_oPlayer.setRate(factor);
	}

	public Time getDuration() {
		return m_oPlayer.getDuration();
	}

	/**
	 * Always null rather than an empty array, so callers must check before iterating.
	 */
	public Locator[] getServiceContentLocators() {
		return null;
	}
}
