/*
 * Exercises the player that Manager creates for a playlist locator: its states, clock, rate and
 * duration, its controller events, and its refusal of bad locators, bad times and calls made in
 * the wrong state. Most work runs in the xlet through Media.run, which hands back what the
 * Callable returns so that asserts can run on the test thread.
 * playbackStatusFromThePlayerUpdatesTheActivePlayers instead drives player status from the engine
 * side with Engine.command 15. The title is entered once for the class, and every player is closed
 * after each test.
 */
package bdjtest.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import javax.media.ClockStartedError;
import javax.media.Controller;
import javax.media.NoPlayerException;
import javax.media.NotRealizedError;
import javax.media.Player;
import javax.media.StopTimeSetError;
import javax.media.Time;

import org.bluray.media.InvalidPlayListException;
import org.bluray.media.PlayListChangeControl;
import org.bluray.net.BDLocator;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cl.bdj.media.BDJPlayListPlayer;

import bdjtest.Engine;
import bdjtest.Probe;

/** Playlist playback through javax.media.Manager: the player, its states, clock and events. */
public class PlaylistPlayerTest {
	@BeforeClass
	public static void enter() throws Exception {
		Media.enterTitle();
	}

	@AfterClass
	public static void leave() throws Exception {
		Media.leaveTitle();
	}

	@Before
	public void clear() {
		Probe.clear();
	}

	@After
	public void close() {
		Media.closeAll();
	}

	@Test
	public void createPlayerGivesThePlaylistPlayerThatPlaysAtTheTimeAndRateSet() throws Exception {
		// Gathers the states, times and rate in the xlet and returns them, so they are checked
		// here on the test thread.
		Object[] r = (Object[]) Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.LONG);
				p.realize();
				int realized = p.getState();
				p.prefetch();
				int prefetched = p.getState();
				// Starting from 10 s at rate 2, after the rate event and 200 ms the media time
				// must be past 10.3 s but under 12 s; after stop the time is no earlier than that
				// reading and under 12.5 s.
				p.setMediaTime(new Time(10.0));
				p.start();
				int started = p.getState();
				p.setRate(2.0f);
				Media.await("RateChangeEvent 2.0");
				Thread.sleep(200);
				double time = p.getMediaTime().getSeconds();
				float rate = p.getRate();
				double duration = p.getDuration().getSeconds();
				p.stop();
				return new Object[] { p, new int[] { realized, prefetched, started, p.getState() },
						new double[] { time, rate, p.getMediaTime().getSeconds(), duration } };
			}
		});
		assertTrue(r[0] instanceof BDJPlayListPlayer);
		int[] states = (int[]) r[1];
		assertEquals(Controller.Realized, states[0]);
		assertEquals(Controller.Prefetched, states[1]);
		assertEquals(Controller.Started, states[2]);
		// A stopped player goes back to Prefetched, and the long playlist lasts 1200 s.
		assertEquals(Controller.Prefetched, states[3]);
		double[] v = (double[]) r[2];
		assertTrue("media time " + v[0], v[0] > 10.3 && v[0] < 12);
		assertEquals(2.0, v[1], 0);
		assertTrue("stopped at " + v[2], v[2] >= v[0] && v[2] < 12.5);
		assertEquals(1200.0, v[3], 0);
	}

	@Test
	public void controllerEventsTellStartStopEndOfMediaMediaTimeAndRate() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.started(Media.LONG, 0);
				Media.await("StartEvent");
				p.setRate(0.5f);
				Media.await("RateChangeEvent 0.5");
				p.stop();
				Media.await("StopByRequestEvent");
				p.setMediaTime(new Time(3.0));
				Media.await("MediaTimeSetEvent");
				// Starting the short 1.5 s playlist at 1 s leaves half a second to play, so
				// EndOfMediaEvent is awaited on the test thread after the xlet call returns.
				Media.started(Media.SHORT, 1.0);
				return null;
			}
		});
		Media.await("EndOfMediaEvent");
	}

	@Test
	public void mediaTimeRightAfterASeekOnAStartedPlayerIsTheNewOne() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.started(Media.LONG, 0);
				// A seek on a started player shows at once: the media time reads 20 s, within 0.5
				// s.
				p.setMediaTime(new Time(20.0));
				assertEquals(20.0, p.getMediaTime().getSeconds(), 0.5);
				return null;
			}
		});
	}

	@Test
	public void playbackStatusFromThePlayerUpdatesTheActivePlayers() throws Exception {
		// The player is returned from the xlet so that its state can be read after each
		// engine-driven status change.
		final Player p = (Player) Media.run(new Callable() {
			public Object call() throws Exception {
				return Media.started(Media.LONG, 0);
			}
		});
		// The 1500 sent here comes back as rate 1.5 in the RateChangeEvent.
		Engine.command(15, new String[] { "25", "1500", "20" });
		Media.await("RateChangeEvent 1.5");
		// The same command with 21 as its last argument must not produce EndOfMediaEvent.
		Engine.command(15, new String[] { "1", "1000", "21" });
		assertFalse(Media.came("EndOfMediaEvent"));
		// This status gives DataStarvedEvent and drops the started player to Prefetched; the next
		// one gives ResourceWithdrawnEvent and drops it to Realized.
		Engine.command(15, new String[] { "26", "2000000000", "20" });
		Media.await("DataStarvedEvent");
		assertEquals(Controller.Prefetched, p.getState());
		Engine.command(15, new String[] { "18", "0", "0" });
		Media.await("ResourceWithdrawnEvent");
		assertEquals(Controller.Realized, p.getState());
	}

	@Test
	public void unknownInaccessibleOrMalformedPlaylistIsRefused() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				// Each of these three locators must make Media.player throw NoPlayerException.
				String[] refused = { "bd://PLAYLIST:00099", "bd://PLAYLIST:00001", "bd://PLAYLIST:2x" };
				for (int i = 0; i < refused.length; i++) {
					try {
						Media.player(refused[i]);
						fail(refused[i]);
					} catch (NoPlayerException e) {
					}
				}
				Player p = Media.player(Media.LONG);
				PlayListChangeControl c = (PlayListChangeControl) p
						.getControl("org.bluray.media.PlayListChangeControl");
				try {
					// On an existing player, an unknown playlist and a JAR locator are refused
					// with different exceptions, and any switch is refused once the player has
					// started.
					c.selectPlayList(new BDLocator("bd://PLAYLIST:00099"));
					fail("unknown playlist");
				} catch (InvalidPlayListException e) {
				}
				try {
					c.selectPlayList(new BDLocator("bd://JAR:00001"));
					fail("not a playlist");
				} catch (javax.tv.locator.InvalidLocatorException e) {
				}
				p.start();
				try {
					c.selectPlayList(new BDLocator(Media.SHORT));
					fail("started");
				} catch (ClockStartedError e) {
				}
				return null;
			}
		});
	}

	@Test
	public void stopTimeIsRefusedBehindThePlayerAndStopsItWhenReached() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.started(Media.LONG, 1.0);
				try {
					// Started at 1 s, a stop time of 0.5 s is behind the media time and is
					// refused; a stop time of 2 s stops the player there, back to Prefetched.
					p.setStopTime(new Time(0.5));
					fail("stop time behind the media time");
				} catch (StopTimeSetError e) {
				}
				p.setStopTime(new Time(2.0));
				Media.await("StopAtTimeEvent");
				assertEquals(Controller.Prefetched, p.getState());
				return null;
			}
		});
	}

	@Test
	public void wrongStatesAreRefused() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.LONG);
				try {
					// setMediaTime needs a realized player; start on an unrealized player is
					// accepted and reaches Started, which then blocks deallocate and syncStart.
					p.setMediaTime(new Time(1.0));
					fail("unrealized");
				} catch (NotRealizedError e) {
				}
				p.start();
				try {
					p.deallocate();
					fail("started");
				} catch (ClockStartedError e) {
				}
				try {
					p.syncStart(new Time(0));
					fail("started");
				} catch (ClockStartedError e) {
				}
				assertEquals(Controller.Started, p.getState());
				p.stop();
				// Once stopped the clock holds: 300 ms later the media time is unchanged, and
				// after close getControls returns null.
				double stopped = p.getMediaTime().getSeconds();
				Thread.sleep(300);
				assertEquals(stopped, p.getMediaTime().getSeconds(), 0);
				p.close();
				assertEquals(null, p.getControls());
				return null;
			}
		});
	}
}
