/*
 * Shared setup for the playback tests. enterTitle saves five player registers, writes title 7's
 * JAR holding only a manifest that names the stream event file, and selects title 7 with xlet a.
 * leaveTitle selects title 1, ends every app and puts the registers back, so the two are called in
 * that order around each test. Players are made inside a, heard by the single LISTENER and tracked
 * until closeAll closes them. Each callback turns its event into a short string in Probe, which
 * await matches by regular expression and came checks for absence.
 */
package bdjtest.media;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.RateChangeEvent;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventListener;
import org.dvb.dsmcc.StreamEvent;
import org.dvb.dsmcc.StreamEventListener;
import org.dvb.media.SubtitleListener;

import com.cl.bdj.helper.RegisterAccessHelper;

import bdjtest.Engine;
import bdjtest.Probe;

/**
 * The playback tests' shared part: their title (7, whose playlists 00020 and 00021 it may play),
 * the players made in its xlet "a", and one listener of every kind that records what it hears in
 * Probe ("StartEvent", "RateChangeEvent 2.0", "mark 1"...).
 */
final class Media implements ControllerListener, PlaybackListener, AngleChangeListener,
		GainChangeListener, PanningChangeListener, PiPStatusListener, UOMaskTableListener,
		MediaSelectListener, SubtitleListener, MediaTimeEventListener, StreamEventListener {
	/**
	 * A single instance serves every listener interface, so the events of all players land in the
	 * same Probe record.
	 */
	static final Media LISTENER = new Media();
	static final String LONG = "bd://PLAYLIST:00020";
	static final String SHORT = "bd://PLAYLIST:00021";
	/**
	 * Players made by player(), guarded by their own lock because xlet threads add to the list and
	 * the test clears it.
	 */
	private static final List s_players = new ArrayList();

	/** The disc folder, and the stream event file that the manifest of title 7's JAR names. */
	static final File DISC = new File(System.getProperty("bdjplayer.disc"));
	/**
	 * Under the disc folder; eventsPath gives the same file relative to the working directory.
	 */
	static final File EVENTS = new File(DISC, "media/events.bin");
	/** The player's registers the tests change: audio, subtitle, angle, user style, secondary streams. */
	private static final int[] PSRS = { 1, 2, 3, 12, 14 };
	/**
	 * Holds the values of PSRS, index for index, read by enterTitle and written back by
	 * leaveTitle.
	 */
	private static final int[] s_psrs = new int[PSRS.length];

	/** Keeps the registers, makes title 7's JAR (only a manifest) and selects the title. */
	static void enterTitle() throws Exception {
		Engine.start();
		for (int i = 0; i < PSRS.length; i++) {
			// Read before the test changes anything; leaveTitle writes back whatever these hold,
			// so enterTitle must have run first.
			s_psrs[i] = RegisterAccessHelper.getPSR(PSRS[i]);
		}
		EVENTS.getParentFile().mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The trigger-signalling entry is eventsPath(), so the xlet finds the file by a path
		// relative to the working directory.
		manifest.getMainAttributes().putValue("DSMCC-TriggerSignalling", eventsPath());
		// The JAR is closed at once and holds no entry but the manifest.
		new JarOutputStream(new FileOutputStream(new File(DISC, "BDMV/JAR/00014.jar")), manifest).close();
		Engine.selectTitle(7, "a");
	}

	/** Back to title 1, with no application running and the registers as they were. */
	static void leaveTitle() throws Exception {
		Engine.selectTitle(1, "a");
		Engine.exitAll();
		for (int i = 0; i < PSRS.length; i++) {
			RegisterAccessHelper.setPSR(PSRS[i], s_psrs[i]);
		}
	}

	/** The stream event file as an xlet names it: relative to the working directory. */
	static String eventsPath() {
		// Example: with working directory /w and disc /w/disc, the result is
		// "disc/media/events.bin"; when EVENTS is not under the working directory, relativize
		// returns its URI unchanged, and the full path comes back.
		return new File("").getAbsoluteFile().toURI().relativize(EVENTS.toURI()).getPath();
	}

	static Object run(Callable task) throws Exception {
		return Probe.run("a", task);
	}

	/** In the xlet: a player for the locator, heard by LISTENER, closed by closeAll. */
	static Player player(String locator) throws Exception {
		Player player = Manager.createPlayer(new MediaLocator(locator));
		player.addControllerListener(LISTENER);
		synchronized (s_players) {
			s_players.add(player);
		}
		return player;
	}

	/** In the xlet: a started player for the locator, from the media time (s). */
	static Player started(String locator, double seconds) throws Exception {
		Player player = player(locator);
		player.realize();
		// The media time is set before start, so that, for example, started(LONG, 5) plays
		// playlist 00020 from 5 s.
		player.setMediaTime(new javax.media.Time(seconds));
		player.start();
		return player;
	}

	static void closeAll() {
		synchronized (s_players) {
			// Closes the players in the order they were made, then empties the list, so the next
			// test starts with none.
			for (int i = 0; i < s_players.size(); i++) {
				((Controller) s_players.get(i)).close();
			}
			s_players.clear();
		}
	}

	/** Waits up to 10 s for an event matching the pattern to be recorded. */
	static void await(String pattern) throws InterruptedException {
		// 200 passes of 50 ms give the 10 s limit; each pass rescans all events, and
		// String.matches needs the whole string to match the pattern.
		for (int i = 0; i < 200; i++) {
			List events = Probe.events();
			for (int j = 0; j < events.size(); j++) {
				if (((String) events.get(j)).matches(pattern)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		// fail throws an AssertionError that lists everything recorded.
		fail(pattern + " not in " + Probe.events());
	}

	/** Waits long enough for an event that must not come, then tells whether it came. */
	static boolean came(String event) throws InterruptedException {
		// A true answer means the unwanted event was recorded within 500 ms.
		return Probe.await(event, 500);
	}

	private static String name(Object event) {
		String name = event.getClass().getName();
		// The text after the last dot, for example "javax.media.StartEvent" gives "StartEvent".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public void controllerUpdate(ControllerEvent event) {
		// A RateChangeEvent gets its rate appended, as in "RateChangeEvent 2.0"; any other
		// controller event is recorded by its simple class name.
		Probe.record(event instanceof RateChangeEvent ? "RateChangeEvent " + ((RateChangeEvent) event).getRate()
				: name(event));
	}

	public void markReached(PlaybackMarkEvent event) {
		Probe.record("mark " + event.getMarkId());
	}

	public void playItemReached(PlaybackPlayItemEvent event) {
		Probe.record("item " + event.getPlayItemId());
	}

	public void angleChange(AngleChangeEvent event) {
		Probe.record("angle " + event.getAngle());
	}

	public void gainChange(GainChangeEvent event) {
		Probe.record("gain " + event.getLevel() + (event.getMute() ? " muted" : ""));
	}

	public void panningChange(PanningChangeEvent event) {
		Probe.record("panning " + event.getLeftRight() + " " + event.getFrontRear());
	}

	public void piPStatusChange(PiPStatusEvent event) {
		Probe.record("pip " + event.getAvailability());
	}

	public void receiveUOMaskedEvent(UOMaskedEvent event) {
		Probe.record("uo masked " + event.getUOMaskPosition());
	}

	public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event) {
		Probe.record("uo mask table");
	}

	public void selectionComplete(MediaSelectEvent event) {
		// Only the first selected locator is recorded.
		Probe.record(name(event) + " " + event.getSelection()[0]);
	}

	public void subtitleStatusChanged(EventObject event) {
		Probe.record(name(event));
	}

	public void receiveMediaTimeEvent(MediaTimeEvent event) {
		Probe.record("media time " + event.getEventId());
	}

	public void receiveStreamEvent(StreamEvent event) {
		// The event data is turned into text with the platform's default charset.
		Probe.record("stream event " + event.getEventName() + " " + new String(event.getEventData()));
	}
}
