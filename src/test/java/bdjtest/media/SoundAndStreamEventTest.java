/*
 * Plays short sounds through HSound and the clip player, and checks stream events that are read
 * from a file and raised at a playlist mark. HSound's player is found as the first entry of
 * BDJPlayerMgr's getActivePlayer(2) and given Media.LISTENER, so its controller events are
 * recorded. Tests wait on these records through Media.await and awaitCount. Each test makes its
 * platform calls inside the xlet through Media.run, and all players are closed afterwards.
 */
package bdjtest.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.concurrent.Callable;

import javax.media.Controller;
import javax.media.GainControl;
import javax.media.Player;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.bluray.media.PanningControl;
import org.dvb.dsmcc.DSMCCStreamEvent;
import org.dvb.dsmcc.StreamEvent;
import org.dvb.dsmcc.StreamEventListener;
import org.dvb.dsmcc.UnknownEventException;
import org.havi.ui.HSound;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cl.bdj.media.BDJPlayerMgr;

import bdjtest.Probe;

/** Sound clips (HSound and the clip player's controls), and stream events raised at playlist marks. */
public class SoundAndStreamEventTest {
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

	/** Waits up to 5 s for the event to have been recorded n times. */
	private static void awaitCount(String event, int n) throws InterruptedException {
		// Counts the records equal to event, rechecking every 50 ms up to 100 times; the count
		// restarts on each pass because the record list may have grown. Fails, showing the count
		// and all records, if fewer than n were seen.
		int count = 0;
		for (int i = 0; i < 100 && count < n; i++) {
			Thread.sleep(50);
			count = 0;
			for (int j = 0; j < Probe.events().size(); j++) {
				count += event.equals(Probe.events().get(j)) ? 1 : 0;
			}
		}
		assertTrue(event + " " + count + " times: " + Probe.events(), count >= n);
	}

	@Test
	public void hsoundLoadsAClipFromTheDiscAndPlaysLoopsAndStopsIt() throws Exception {
		final File wav = new File(Media.DISC, "media/click.wav");
		// Writes 2400 one-byte frames at 8000 Hz, which is 0.3 s of silence, as a WAV file in the
		// disc folder so HSound can load it by path; the file's bytes are kept for set.
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[2400]), format, 2400),
				AudioFileFormat.Type.WAVE, wav);
		final byte[] bytes = Files.readAllBytes(wav.toPath());
		Media.run(new Callable() {
			public Object call() throws Exception {
				HSound sound = new HSound();
				sound.load(wav.getPath());
				sound.play();
				Player clip = BDJPlayerMgr.getInstance().getActivePlayer(2)[0];
				clip.addControllerListener(Media.LISTENER);
				assertEquals(Controller.Started, clip.getState());
				Media.await("EndOfMediaEvent");
				// Looping plays the clip again each time it ends; after 3 ends and another 100 ms
				// it is still Started.
				sound.loop();
				awaitCount("EndOfMediaEvent", 3);
				Thread.sleep(100);
				assertEquals(Controller.Started, clip.getState());
				// stop leaves the clip Prefetched, and no StartEvent follows.
				sound.stop();
				assertEquals(Controller.Prefetched, clip.getState());
				Probe.clear();
				assertFalse(Media.came("StartEvent"));
				// After dispose, set loads the clip from bytes, and play creates a new player that
				// needs the listener added again.
				sound.dispose();
				sound.set(bytes);
				sound.play();
				BDJPlayerMgr.getInstance().getActivePlayer(2)[0].addControllerListener(Media.LISTENER);
				Media.await("EndOfMediaEvent");
				sound.dispose();
				return null;
			}
		});
	}

	@Test
	public void hsoundLoadsADiscSoundWhoseIdHasAHexLetter() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				HSound sound = new HSound();
				// A sound id with a letter in it, 1a, is accepted and played to its end.
				sound.load(new URL("bd://SOUND:1a"));
				sound.play();
				BDJPlayerMgr.getInstance().getActivePlayer(2)[0].addControllerListener(Media.LISTENER);
				Media.await("EndOfMediaEvent");
				sound.dispose();
				return null;
			}
		});
	}

	@Test
	public void clipPlayerPlaysDiscSoundsWithInteractiveGainAndPanning() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player clip = Media.player("bd://SOUND:20");
				clip.realize();
				GainControl gain = clip.getGainControl();
				PanningControl panning = (PanningControl) clip.getControl("org.bluray.media.PanningControl");
				// Gain and panning set on the realized clip before start still read back the same
				// after start.
				gain.setLevel(0.25f);
				panning.setPosition(-0.5f, 0.5f);
				clip.start();
				assertEquals(0.25f, gain.getLevel(), 0);
				assertEquals(-0.5f, panning.getLeftRight(), 0);
				Media.await("EndOfMediaEvent");
				gain.setLevel(1f);
				panning.setPosition(0f, 0f);
				// A second clip started after the first ended reports ResourceUnavailableEvent.
				Media.player("bd://SOUND:21").start();
				Media.await("ResourceUnavailableEvent");
				return null;
			}
		});
	}

	@Test
	public void streamEventTellsItsListenersAtTheMarksOfItsPlaylist() throws Exception {
		// 4 digit stream id and flags; one event "go", at mark 1 of playlist 00020, data "hi"
		byte[] data = { '0', '0', '0', '1', 0x20, 0, 0, 1, 2, 'g', 'o', 0, 0, 4, 0, 1,
				'0', '0', '0', '2', '0', 0, 0, 1, 2, 0, 'h', 'i' };
		// Writes the event description to Media.EVENTS, where DSMCCStreamEvent reads it.
		FileOutputStream out = new FileOutputStream(Media.EVENTS);
		out.write(data);
		out.close();
		Media.run(new Callable() {
			public Object call() throws Exception {
				// The xlet names the file relative to the working directory, which the security
				// manager does not resolve: the file is read as the platform's.
				final DSMCCStreamEvent events = (DSMCCStreamEvent) AccessController
						.doPrivileged(new PrivilegedExceptionAction() {
							public Object run() throws Exception {
								return new DSMCCStreamEvent(Media.eventsPath());
							}
						});
				assertEquals("go", events.getEventList()[0]);
				// A listener that unsubscribes itself by the event's ID from inside the callback,
				// on its first event.
				events.subscribe("go", new StreamEventListener() {
					public void receiveStreamEvent(StreamEvent event) {
						try {
							events.unsubscribe(event.getEventId(), this);
						} catch (UnknownEventException e) {
							throw new IllegalStateException(e);
						}
					}
				});
				// The returned ID is kept so Media.LISTENER can be unsubscribed by it at the end.
				int id = events.subscribe("go", Media.LISTENER);
				// another listener's unsubscription, by ID or by name, leaves this one subscribed
				StreamEventListener other = new Media();
				events.unsubscribe(events.subscribe("go", other), other);
				events.subscribe("go", other);
				events.unsubscribe("go", other);
				try {
					// Only event names listed in the file can be subscribed.
					events.subscribe("stop", Media.LISTENER);
					fail("no such event");
				} catch (UnknownEventException e) {
				}
				// Started at 0.5 s, playback reaches the mark that carries "go", and the event is
				// recorded with its data, hi; by then the media time is at least 2 s.
				Player p = Media.started(Media.LONG, 0.5);
				Media.await("stream event go hi");
				assertTrue("at " + p.getMediaTime().getSeconds(), p.getMediaTime().getSeconds() >= 2.0);
				events.unsubscribe(id, Media.LISTENER);
				return null;
			}
		});
	}
}
