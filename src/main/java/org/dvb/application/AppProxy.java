/*
 * Drives one application through its life cycle (start with or without arguments, stop, pause,
 * resume), reports its state as one of the int constants, and registers listeners told of state
 * changes.
 */
package org.dvb.application;

/**
 * Gives access to an application of the applications database and its state.
 */
public interface AppProxy {
	public static final int STARTED = 0;
	public static final int DESTROYED = 1;
	public static final int NOT_LOADED = 2;
	public static final int PAUSED = 3;
	public static final int INVALID = 5;

	public int getState();

	public void start();

	public void start(String[] args);

	public void stop(boolean forced);

	public void pause();

	public void resume();

	public void addAppStateChangeEventListener(AppStateChangeEventListener listener);

	public void removeAppStateChangeEventListener(AppStateChangeEventListener listener);
}
