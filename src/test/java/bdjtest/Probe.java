/*
 * Connects the tests with the test xlets through static state in one class. The xlets call record,
 * attach and next, and the tests wait with await, read events, and send work with run. run places
 * a FutureTask on a per-xlet queue, and the xlet's own thread takes it with next and runs it. The
 * event list is also the monitor that record and await use for wait and notify. Each queue is its
 * own monitor, separate from the class lock that guards the maps and the refusing set.
 */
package bdjtest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.tv.xlet.XletContext;

/**
 * Shared by the tests and the test xlets (bdjtest.xlet.ProbeXlet, which reach it through their
 * class loader's parent): the xlets' lifecycle calls, and tasks that a test runs on the thread of
 * one xlet, inside its context.
 */
public final class Probe {
	private static final List s_events = new ArrayList();
	private static final Map s_tasks = new HashMap();
	private static final Map s_contexts = new HashMap();
	private static final Set s_refusing = new HashSet();

	private Probe() {
	}

	/** From a test xlet: one of its lifecycle calls, as "init NAME", "start NAME"... */
	public static void record(String event) {
		synchronized (s_events) {
			s_events.add(event);
			// notifyAll wakes every await call, and each one checks again for its own event.
			s_events.notifyAll();
		}
	}

	/** Waits up to ms for the event to be recorded since the last clear. */
	public static boolean await(String event, long ms) throws InterruptedException {
		// The deadline is fixed once, so waking early does not extend the total wait. For example,
		// with ms = 10000 and an unrelated event at 3000 ms, the next wait is for about 7000 ms.
		long end = System.currentTimeMillis() + ms;
		synchronized (s_events) {
			while (!s_events.contains(event)) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return false;
				}
				s_events.wait(left);
			}
			return true;
		}
	}

	public static List events() {
		synchronized (s_events) {
			// A copy is returned, so callers can iterate it without holding the lock while xlets
			// keep recording.
			return new ArrayList(s_events);
		}
	}

	public static void clear() {
		synchronized (s_events) {
			s_events.clear();
		}
	}

	/** From a test xlet's initXlet: its context, under its name. */
	public static synchronized void attach(String name, XletContext context) {
		s_contexts.put(name, context);
	}

	public static synchronized XletContext context(String name) {
		return (XletContext) s_contexts.get(name);
	}

	/** Whether the named test xlet refuses to be destroyed (throws XletStateChangeException). */
	public static synchronized void refuse(String name, boolean refuse) {
		if (refuse) {
			s_refusing.add(name);
		} else {
			s_refusing.remove(name);
		}
	}

	public static synchronized boolean refuses(String name) {
		return s_refusing.contains(name);
	}

	/** From a test xlet's own thread: the next task for it, waiting for one. */
	public static Runnable next(String name) throws InterruptedException {
		// Takes the queue's own monitor, not the class lock, so waiting here does not block the
		// synchronized Probe methods.
		LinkedList tasks = tasks(name);
		synchronized (tasks) {
			while (tasks.isEmpty()) {
				// Waits with no timeout; the xlet thread stays here until run adds a task.
				tasks.wait();
			}
			return (Runnable) tasks.removeFirst();
		}
	}

	/** Runs the task on the named xlet's own thread; returns its result, or throws what it threw. */
	public static Object run(String name, Callable task) throws Exception {
		// A FutureTask is also a Runnable, which is how next can hand it back to the xlet thread
		// for running.
		FutureTask future = new FutureTask(task);
		LinkedList tasks = tasks(name);
		synchronized (tasks) {
			tasks.add(future);
			tasks.notifyAll();
		}
		try {
			// If the xlet thread does not run the task within 20 seconds, get throws
			// TimeoutException, and the task stays in the queue.
			return future.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// An Exception thrown by the task is rethrown as is; an Error stays wrapped in the
			// ExecutionException.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/**
	 * The class lock makes the lookup and insert one step, so concurrent callers with the same
	 * name share one queue.
	 */
	private static synchronized LinkedList tasks(String name) {
		LinkedList tasks = (LinkedList) s_tasks.get(name);
		if (tasks == null) {
			tasks = new LinkedList();
			s_tasks.put(name, tasks);
		}
		return tasks;
	}
}
