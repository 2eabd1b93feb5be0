package bdjtest.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.tv.util.TVTimer;
import javax.tv.util.TVTimerSpec;
import javax.tv.util.TVTimerWentOffEvent;
import javax.tv.util.TVTimerWentOffListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** TVTimer: a timer spec fires its listeners once or repeatedly until it is removed. */
public class TimerTest {
	/** A listener that counts the times its spec went off (and deschedules it at a limit). */
	static final class Counter implements TVTimerWentOffListener {
		final List m_specs = new ArrayList();
		int m_limit = Integer.MAX_VALUE;
		long m_scheduledTime;
		long m_elapsed;

		public synchronized void timerWentOff(TVTimerWentOffEvent e) {
			m_specs.add(e.getTimerSpec());
			if (m_specs.size() == m_limit) {
				((TVTimer) e.getSource()).deschedule(e.getTimerSpec());
			}
		}

		synchronized int count() {
			return m_specs.size();
		}
	}

	@Before
	public void startTitle() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	static Counter schedule(TVTimerSpec spec, int limit, long ms) throws Exception {
		return schedule(spec, limit, ms, false);
	}

	/** In a: schedules the spec with a listener, waits ms, deschedules it (or the spec returned); returns the listener. */
	static Counter schedule(final TVTimerSpec spec, final int limit, final long ms, final boolean returned) throws Exception {
		return (Counter) Probe.run("a", new Callable() {
			public Object call() throws Exception {
				Counter counter = new Counter();
				counter.m_limit = limit;
				spec.addTVTimerWentOffListener(counter);
				TVTimer timer = TVTimer.getTimer();
				long start = System.currentTimeMillis();
				TVTimerSpec scheduled = timer.scheduleTimerSpec(spec);
				Thread.sleep(ms);
				timer.deschedule(returned ? scheduled : spec);
				counter.m_elapsed = System.currentTimeMillis() - start;
				counter.m_scheduledTime = scheduled.getTime();
				return counter;
			}
		});
	}

	@Test
	public void timerSpecFiresOnceAndRepeatedlyUntilRemoved() throws Exception {
		TVTimerSpec once = new TVTimerSpec();
		once.setDelayTime(50);
		Counter counter = schedule(once, Integer.MAX_VALUE, 400);
		assertEquals(1, counter.count());
		assertTrue(counter.m_specs.get(0) == once);

		TVTimerSpec repeating = new TVTimerSpec();
		repeating.setDelayTime(50);
		repeating.setRepeat(true);
		counter = schedule(repeating, Integer.MAX_VALUE, 500);
		int fired = counter.count();
		assertTrue("fired " + fired, fired >= 3 && fired <= counter.m_elapsed / 50 + 1);
		Thread.sleep(200);
		assertEquals(fired, counter.count());
	}

	@Test
	public void timerSpecRulesOfTime() throws Exception {
		// a delay below the granularity is raised to it
		TVTimerSpec shortDelay = new TVTimerSpec();
		shortDelay.setDelayTime(1);
		Counter counter = schedule(shortDelay, Integer.MAX_VALUE, 300);
		assertEquals(10, counter.m_scheduledTime);
		assertEquals("[" + shortDelay + "]", counter.m_specs.toString());
		// such a repeating spec stops when the spec returned is descheduled
		TVTimerSpec shortRepeat = new TVTimerSpec();
		shortRepeat.setDelayTime(1);
		shortRepeat.setRepeat(true);
		counter = schedule(shortRepeat, Integer.MAX_VALUE, 100, true);
		int fired = counter.count();
		Thread.sleep(200);
		assertEquals(fired, counter.count());
		// an absolute time that has passed fires once, even when repeating
		TVTimerSpec past = new TVTimerSpec();
		past.setAbsoluteTime(System.currentTimeMillis() - 1000);
		past.setRepeat(true);
		assertEquals(1, schedule(past, Integer.MAX_VALUE, 300).count());
		// a repeating spec, regular or not, descheduled by its own listener fires no more
		boolean[] regular = { true, false };
		for (int i = 0; i < regular.length; i++) {
			TVTimerSpec spec = new TVTimerSpec();
			spec.setDelayTime(40);
			spec.setRepeat(true);
			spec.setRegular(regular[i]);
			assertEquals(3, schedule(spec, 3, 500).count());
		}
	}

	@Test
	public void timerOutlivesTheXletThatFirstUsedIt() throws Exception {
		TVTimerSpec first = new TVTimerSpec();
		first.setDelayTime(20);
		assertEquals(1, schedule(first, Integer.MAX_VALUE, 200).count());
		Engine.exitAll();
		Engine.startTitle("a");
		TVTimerSpec second = new TVTimerSpec();
		second.setDelayTime(20);
		assertEquals(1, schedule(second, Integer.MAX_VALUE, 200).count());
	}
}
