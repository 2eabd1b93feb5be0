/*
 * Drives the platform from the tests by calling the player's static methods through reflection,
 * looking each class up by name. start launches the platform once per JVM from two directories
 * given as system properties. command sends a single facade command with string arguments and
 * returns its int result. startTitle and selectTitle clear the Probe events, trigger a title, then
 * wait on Probe for the named xlet's start event and fail with the recorded events if it does not
 * arrive.
 */
package bdjtest;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

/**
 * The platform, started once for all the tests of a run, as the native player starts it
 * (bdjplayer.Start), on the test disc (src/test/disc, built into target/test-disc). The player
 * stand-in's classes are on the tests' class path only at run time, so they are called by name.
 */
public final class Engine {
	public static final int EXIT_ALL = 1;
	public static final int EXIT_DISC = 2;
	public static final int EXIT_TITLE = 3;
	public static final int GET_ACTIVE_APP_COUNT = 4;
	public static final int INIT_TITLE = 5;
	public static final int NOTIFY_RESOLUTION_CHANGE = 9;
	public static final int SEND_MSG_HELPER = 11;
	public static final int DO_RESUME = 10;
	public static final int DO_SUSPEND = 13;

	/**
	 * Read and written only inside the synchronized start, and never reset, so later calls do
	 * nothing.
	 */
	private static boolean s_started = false;

	private Engine() {
	}

	public static synchronized void start() throws Exception {
		if (!s_started) {
			// If either system property is missing, new File(null) throws NullPointerException
			// before the player is called.
			call("bdjplayer.Start", "start", new Class[] { File.class, File.class },
					new Object[] { new File(System.getProperty("bdjplayer.disc")),
							new File(System.getProperty("bdjplayer.library")) });
			s_started = true;
		}
	}

	/** One BDJCFacade.executeCommand, as the player sends it. */
	public static int command(int type, String[] args) throws Exception {
		// Every command starts the platform first, so any helper works as the first call of a run.
		start();
		return ((Integer) call("bdjplayer.Player", "command", new Class[] { int.class, Object[].class },
				new Object[] { new Integer(type), args })).intValue();
	}

	public static int command(int type) throws Exception {
		return command(type, new String[0]);
	}

	/** Starts the current title and waits for its autostart test xlet NAME to start. */
	public static void startTitle(String name) throws Exception {
		Probe.clear();
		// Probe is cleared before the command, so the wait below sees only events from this title.
		command(INIT_TITLE, new String[] { "1" });
		if (!Probe.await("start " + name, 20000)) {
			throw new AssertionError("xlet " + name + " did not start: " + Probe.events());
		}
	}

	/**
	 * Selects a title as the player does (bdjplayer.Player.pSentSelectTitle, run on the player's
	 * own thread) and waits for its autostart test xlet NAME to start.
	 */
	public static void selectTitle(int number, String name) throws Exception {
		start();
		Probe.clear();
		call("bdjplayer.Player", "pSentSelectTitle", new Class[] { long.class, int.class, boolean.class },
				new Object[] { new Long(0), new Integer(number), Boolean.TRUE });
		if (!Probe.await("start " + name, 20000)) {
			throw new AssertionError("xlet " + name + " of title " + number + " did not start: " + Probe.events());
		}
	}

	private static Object call(String className, String method, Class[] types, Object[] args)
			throws Exception {
		try {
			// The target is null because the invoked methods are static.
			return Class.forName(className).getMethod(method, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			// The reflection wrapper is removed, so a test sees the exception the player itself
			// threw.
			throw (Exception) e.getCause();
		}
	}

	/** Ends every application, so the next test starts from none. */
	public static void exitAll() throws Exception {
		command(EXIT_ALL);
	}
}
