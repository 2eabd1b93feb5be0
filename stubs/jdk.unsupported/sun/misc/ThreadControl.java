/*
 * Stand-in for a class of the player's own Java runtime, which the standard JDK lacks: forced stop,
 * suspend and resume of a thread (used by com.cl.bdj.util.PortingHelperME). Compiled into
 * jdk.unsupported with --patch-module; hands on to the JDK's own Thread methods.
 */
package sun.misc;

public final class ThreadControl
{
	private ThreadControl()
	{
	}

	public static void stop(Thread thread)
	{
		thread.stop();
	}

	public static void suspend(Thread thread)
	{
		thread.suspend();
	}

	public static void resume(Thread thread)
	{
		thread.resume();
	}
}
