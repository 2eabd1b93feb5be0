/*
 * Checks each Blu-ray, DVB, DAVIC and JMF control that the playlist player returns from
 * getControl, with one test per kind of control. All work runs inside the xlet through Media.run;
 * started wraps that with a player already started on the long playlist at a given second, so a
 * Task only has to use the player. Listeners are Media.LISTENER: tests wait for its records with
 * Media.await or check that one is absent with Media.came. The title is entered once for the
 * class, and after each test every player is closed and the plane settings are reset.
 */
package bdjtest.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.util.concurrent.Callable;

import javax.media.Controller;
import javax.media.GainControl;
import javax.media.Player;
import javax.media.Time;
import javax.tv.locator.InvalidLocatorException;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;
import javax.tv.service.selection.InvalidServiceComponentException;

import org.bluray.media.AngleControl;
import org.bluray.media.AsynchronousPiPControl;
import org.bluray.media.AudioMetadataControl;
import org.bluray.media.InvalidAngleException;
import org.bluray.media.PanningControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.StreamNotAvailableException;
import org.bluray.media.SubtitleStyleNotAvailableException;
import org.bluray.media.SubtitlingControl;
import org.bluray.media.TextSubtitleNotAvailableException;
import org.bluray.media.UOMaskTableControl;
import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.davic.media.MediaTimeEventControl;
import org.davic.media.MediaTimePositionControl;
import org.dvb.media.BackgroundVideoPresentationControl;
import org.dvb.media.DVBMediaSelectControl;
import org.dvb.media.VideoFormatControl;
import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;
import org.havi.ui.HScreenRectangle;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import bdjtest.Engine;
import bdjtest.Probe;

/** The controls of the playlist player, one kind a test, each doing its work through the player. */
public class PlaybackControlsTest {
	/**
	 * Enters the title once for the whole class; leave exits it after the last test.
	 */
	@BeforeClass
	public static void enter() throws Exception {
		Media.enterTitle();
	}

	@AfterClass
	public static void leave() throws Exception {
		Media.leaveTitle();
	}

	/**
	 * Drops records left by an earlier test, so awaits only see this test's events.
	 */
	@Before
	public void clear() {
		Probe.clear();
	}

	@After
	public void close() {
		Media.closeAll();
		BDJPlaneControlHelper.resetPlaneSetting(2);
	}

	/** In the xlet: the task, given a player started on the long playlist. */
	private static void started(final double seconds, final Task task) throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				// Media.started gives the long playlist's player, already started at the given
				// second; the task then runs within the same call into the xlet.
				task.run(Media.started(Media.LONG, seconds));
				return null;
			}
		});
	}

	/**
	 * Work on a started player; it may throw, so tests can use controls with checked exceptions
	 * directly.
	 */
	private interface Task {
		void run(Player p) throws Exception;
	}

	@Test
	public void angleControlSelectsTheAnglesOfThePlayItem() throws Exception {
		started(0, new Task() {
			public void run(Player p) throws Exception {
				AngleControl c = (AngleControl) p.getControl("org.bluray.media.AngleControl");
				c.addAngleChangeListener(Media.LISTENER);
				assertEquals(3, c.getAvailableAngles());
				// Selecting an angle is reported to the listener before the current angle is read;
				// the play item has 3 angles, so 4 is refused, and the default angle brings back
				// angle 1.
				c.selectAngle(3);
				Media.await("angle 3");
				assertEquals(3, c.getCurrentAngle());
				try {
					c.selectAngle(4);
					fail("angle 4 of 3");
				} catch (InvalidAngleException e) {
				}
				c.selectDefaultAngle();
				Media.await("angle 1");
				assertEquals(1, c.getCurrentAngle());
			}
		});
	}

	@Test
	public void audioControlsSelectPrimaryAndSecondaryStreams() throws Exception {
		started(0, new Task() {
			public void run(Player p) throws Exception {
				PrimaryAudioControl a = (PrimaryAudioControl) p.getControl("org.bluray.media.PrimaryAudioControl");
				((DVBMediaSelectControl) p.getControl("org.dvb.media.DVBMediaSelectControl"))
						.addMediaSelectListener(Media.LISTENER);
				// The play item has primary streams 1 and 2, in English and French, so choosing
				// French selects stream 2.
				assertArrayEquals(new int[] { 1, 2 }, a.listAvailableStreamNumbers());
				assertArrayEquals(new String[] { "eng", "fra" }, a.listAvailableLanguages());
				a.selectLanguage("fra");
				assertEquals(2, a.getCurrentStreamNumber());
				assertEquals("fra", a.getCurrentLanguage());
				try {
					// Stream 3 is refused with an exception, and the media select listener is also
					// told of a failed selection whose text contains A1:003.
					a.selectStreamNumber(3);
					fail("stream 3 of 2");
				} catch (StreamNotAvailableException e) {
				}
				Media.await("MediaSelectFailedEvent .*A1:003.*");
				SecondaryAudioControl s = (SecondaryAudioControl) p
						.getControl("org.bluray.media.SecondaryAudioControl");
				assertArrayEquals(new String[] { "eng", "spa" }, s.listAvailableLanguages());
				// Secondary stream 2 is the Spanish one of the list eng, spa.
				s.selectStreamNumber(2);
				assertEquals("spa", s.getCurrentLanguage());
			}
		});
	}

	@Test
	public void subtitlingControlSelectsStreamsAndTextStyles() throws Exception {
		started(0, new Task() {
			public void run(Player p) throws Exception {
				SubtitlingControl s = (SubtitlingControl) p.getControl("org.bluray.media.SubtitlingControl");
				s.addSubtitleListener(Media.LISTENER);
				// The current subtitle is a text subtitle, so a style can be set; style 4 is
				// beyond the 3 styles and is refused.
				assertEquals(CodingType.TEXT_SUBTITLE, s.getCurrentSubtitleType());
				s.setSubtitleStyle(1);
				try {
					s.setSubtitleStyle(4);
					fail("style 4 of 3");
				} catch (SubtitleStyleNotAvailableException e) {
				}
				((PrimaryAudioControl) p.getControl("org.bluray.media.PrimaryAudioControl")).selectLanguage("fra");
				// Changing the audio language leaves the text subtitle style as it was set.
				assertEquals(1, s.getSubtitleStyle());
				assertFalse(s.setSubtitling(true));
				assertTrue(s.isSubtitlingOn());
				// Stream 2 is a presentation graphics subtitle, so asking for a text style now
				// throws.
				s.selectSubtitle(2);
				Media.await("SubtitleSelectedEvent");
				assertEquals(CodingType.PRESENTATION_GRAPHICS, s.getCurrentSubtitleType());
				try {
					s.getSubtitleStyle();
					fail("no text subtitle");
				} catch (TextSubtitleNotAvailableException e) {
				}
				s.setSubtitling(false);
			}
		});
	}

	@Test
	public void pipControlsSelectShowAndRunThePiPVideo() throws Exception {
		started(0, new Task() {
			public void run(Player p) throws Exception {
				PiPControl pip = (PiPControl) p.getControl("org.bluray.media.PiPControl");
				pip.addPiPStatusListener(Media.LISTENER);
				pip.selectStreamNumber(1);
				assertEquals(1, pip.getCurrentStreamNumber());
				pip.setDisplay(true);
				Media.await("pip true");
				assertTrue(pip.getDisplay());
				AsynchronousPiPControl async = (AsynchronousPiPControl) p
						.getControl("org.bluray.media.AsynchronousPiPControl");
				assertFalse(async.getIsSyncedDuringTrickPlay());
				// Async PiP clock: after 200 ms of running and a pause, the elapsed time is at
				// least 0.2 s and stays the same for the next 200 ms; after resume it grows by at
				// least 0.1 s, and stop resets it to 0.
				async.start();
				Thread.sleep(200);
				async.pause();
				double paused = async.getElapsedTime().getSeconds();
				Thread.sleep(200);
				assertTrue("elapsed " + paused, paused >= 0.2 && paused == async.getElapsedTime().getSeconds());
				assertTrue(async.resume());
				Thread.sleep(100);
				assertTrue(async.getElapsedTime().getSeconds() >= paused + 0.1);
				async.stop();
				assertEquals(0, async.getElapsedTime().getNanoseconds());
				pip.setDisplay(false);
			}
		});
	}

	@Test
	public void gainAndPanningControlsSetThePlaylistAudio() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.LONG);
				p.realize();
				GainControl overall = (GainControl) p.getControl("org.bluray.media.OverallGainControl");
				GainControl primary = (GainControl) p.getControl("org.bluray.media.PrimaryGainControl");
				GainControl secondary = (GainControl) p.getControl("org.bluray.media.SecondaryGainControl");
				PanningControl panning = (PanningControl) p.getControl("org.bluray.media.PanningControl");
				overall.addGainChangeListener(Media.LISTENER);
				panning.addPanningChangeListener(Media.LISTENER);
				panning.setLeftRight(0.5f);
				// a level set before the player holds its resource waits for it
				overall.setLevel(0.25f);
				// Media.came confirms that the level set before prefetch was not reported yet;
				// after prefetch the panning set earlier reads 0.5.
				assertFalse(Media.came("gain 0.25"));
				p.prefetch();
				assertEquals(0.5f, panning.getLeftRight(), 0);
				// setLevel returns the level it set, and the secondary level reads the same 0.5.
				assertEquals(0.5f, overall.setLevel(0.5f), 0);
				assertEquals(0.5f, secondary.getLevel(), 0);
				// Muting primary makes the overall level read 0 while primary keeps its 0.5;
				// unmuting gives 0.5 back.
				primary.setMute(true);
				assertEquals(0f, overall.getLevel(), 0);
				assertEquals(0.5f, primary.getLevel(), 0);
				primary.setMute(false);
				assertEquals(0.5f, overall.getLevel(), 0);
				secondary.setLevel(0.25f);
				secondary.setMute(true);
				assertTrue(secondary.getMute());
				// The secondary level and mute are reported together as "gain 0.25 muted".
				Media.await("gain 0.25 muted");
				panning.setFrontRear(-0.5f);
				// A panning change reports both axes: left-right 0.5, set earlier, and front-rear
				// -0.5.
				Media.await("panning 0.5 -0.5");
				// close only closes players and resets plane settings, so the level, mute and
				// position are put back here.
				overall.setLevel(1f);
				secondary.setMute(false);
				panning.setPosition(0f, 0f);
				return null;
			}
		});
	}

	@Test
	public void playbackControlTellsMarksAndPlayItemsAndSkips() throws Exception {
		// Started half a second in, so marks 0 and 1 are reached and reported; skipToNextMark(1)
		// lands at 300 s, and mark 9 is refused because there are only 3 marks.
		started(0.5, new Task() {
			public void run(Player p) throws Exception {
				PlaybackControl c = (PlaybackControl) p.getControl("org.bluray.media.PlaybackControl");
				c.addPlaybackControlListener(Media.LISTENER);
				Media.await("mark 0");
				Media.await("mark 1");
				assertTrue(c.skipToNextMark(1));
				assertEquals(300, p.getMediaTime().getSeconds(), 0.5);
				try {
					c.skipToMark(9);
					fail("mark 9 of 3");
				} catch (IllegalArgumentException e) {
				}
				// Seeking to 599.5 s leads to play item 1 being reported, with no mark 2 on the
				// way.
				p.setMediaTime(new Time(599.5));
				Media.await("item 1");
				assertFalse(Media.came("mark 2"));
			}
		});
	}

	@Test
	public void playListChangeControlSwitchesThePlaylistOfAStoppedPlayer() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.LONG);
				p.prefetch();
				PlayListChangeControl c = (PlayListChangeControl) p
						.getControl("org.bluray.media.PlayListChangeControl");
				// The player is only prefetched, not started, so it may switch to the short
				// playlist, id 21; after start, its 1.5 s duration applies and playback reaches
				// its end.
				c.selectPlayList(new BDLocator(Media.SHORT));
				assertEquals(21, c.getCurrentPlayList().getPlayListId());
				p.start();
				assertEquals(1.5, p.getDuration().getSeconds(), 0);
				Media.await("EndOfMediaEvent");
				return null;
			}
		});
	}

	@Test
	public void mediaTimeControlsPositionThePlayerAndTellTheTimesReached() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.LONG);
				p.realize();
				((MediaTimeEventControl) p.getControl("org.davic.media.MediaTimeEventControl"))
						.notifyWhen(Media.LISTENER, 3000000000L, 7);
				MediaTimePositionControl position = (MediaTimePositionControl) p
						.getControl("org.davic.media.MediaTimePositionControl");
				position.setMediaTimePosition(new Time(2.5));
				p.start();
				// Right after start the position reads 2.5 s, within 0.3 s.
				assertEquals(2.5, position.getMediaTimePosition().getSeconds(), 0.3);
				Media.await("media time 7");
				return null;
			}
		});
	}

	@Test
	public void uoMaskTableControlTellsTheMaskedOperationsOfThePlayItem() throws Exception {
		// Started at 599 s; the 64-entry table first masks operations 3 and 5 but not 4, then
		// changes during play, which is reported as "uo mask table", after which 3 is no longer
		// masked.
		started(599.0, new Task() {
			public void run(Player p) throws Exception {
				UOMaskTableControl c = (UOMaskTableControl) p.getControl("org.bluray.media.UOMaskTableControl");
				c.addUOMaskTableEventListener(Media.LISTENER);
				boolean[] table = c.getMaskedUOTable();
				assertEquals(64, table.length);
				assertTrue(table[3] && table[5] && !table[4]);
				Media.await("uo mask table");
				assertFalse(c.getMaskedUOTable()[3]);
				// Engine command 15 with the arguments 4, 7 and 20 is followed by the record "uo
				// masked 7".
				Engine.command(15, new String[] { "4", "7", "20" });
				Media.await("uo masked 7");
			}
		});
	}

	@Test
	public void videoSizeFormatAndPresentationControlsWorkOnTheVideoPlane() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.SHORT);
				p.prefetch();
				AWTVideoSizeControl size = (AWTVideoSizeControl) p.getControl("javax.tv.media.AWTVideoSizeControl");
				// The destination starts at 1280x720; a 960x540 destination on a 1920x1080 screen
				// is accepted and is still in place after start.
				assertEquals(new Rectangle(0, 0, 1280, 720), size.getSize().getDestination());
				Rectangle screen = new Rectangle(0, 0, 1920, 1080);
				assertTrue(size.setSize(new AWTVideoSize(screen, new Rectangle(0, 0, 960, 540))));
				p.start();
				assertEquals(new Rectangle(0, 0, 960, 540), size.getSize().getDestination());
				VideoFormatControl format = (VideoFormatControl) p.getControl("org.dvb.media.VideoFormatControl");
				int wide = format.getDisplayAspectRatio();
				assertEquals(format.getAspectRatio(), wide);
				BackgroundVideoPresentationControl video = (BackgroundVideoPresentationControl) p
						.getControl("org.dvb.media.BackgroundVideoPresentationControl");
				HScreenRectangle area = video.getActiveVideoArea();
				// The 960-wide destination on the 1920-wide screen gives an active area half the
				// screen wide: 960 / 1920 = 0.5.
				assertEquals(0.5f, area.width, 0);
				// Clipping to 1440x1080 makes the video size 1440 wide and changes the display
				// aspect ratio from the value read before.
				assertTrue(video.setVideoTransformation(new VideoTransformation(new Rectangle(0, 0, 1440, 1080), 1,
						1, new HScreenPoint(0, 0))));
				assertEquals(1440, video.getVideoSize().width);
				assertTrue(wide != format.getDisplayAspectRatio());
				video.setVideoTransformation(new VideoTransformation(null, 0.5f, 0.5f, new HScreenPoint(0, 0)));
				// A second player on the long playlist is started while p plays, and it reports
				// ResourceUnavailableEvent.
				Player pip = Media.player(Media.LONG);
				pip.start();
				Media.await("ResourceUnavailableEvent");
				// the player stops pip after that event; its stop comes from the player's thread
				for (int i = 0; i < 100 && pip.getState() == Controller.Started; i++) {
					Thread.sleep(50);
				}
				assertEquals(Controller.Prefetched, pip.getState());
				assertEquals(Controller.Prefetched, p.getState());
				return null;
			}
		});
	}

	@Test
	public void audioMetadataControlWorksOnAStartedPlayerOnly() throws Exception {
		Media.run(new Callable() {
			public Object call() throws Exception {
				Player p = Media.player(Media.LONG);
				p.prefetch();
				AudioMetadataControl m = (AudioMetadataControl) p.getControl("org.bluray.media.AudioMetadataControl");
				m.setMetaDataProcessingOn(true);
				// Metadata processing cannot be turned on while the player is only prefetched, and
				// starting does not apply the earlier request; only a request made on the started
				// player takes effect.
				assertFalse(m.isMetaDataProcessingOn());
				p.start();
				assertFalse(m.isMetaDataProcessingOn());
				m.setMetaDataProcessingOn(true);
				assertTrue(m.isMetaDataProcessingOn());
				m.setMetaDataProcessingOn(false);
				return null;
			}
		});
	}

	@Test
	public void dvbMediaSelectControlPlaysTheStreamsSelectedAndTellsListeners() throws Exception {
		started(0, new Task() {
			public void run(Player p) throws Exception {
				DVBMediaSelectControl c = (DVBMediaSelectControl) p.getControl("org.dvb.media.DVBMediaSelectControl");
				c.addMediaSelectListener(Media.LISTENER);
				// The A1:2 part of this locator shows up as primary audio stream 2; success is
				// reported with the locator, and the locator becomes the current selection.
				BDLocator locator = new BDLocator("bd://PLAYLIST:00020.A1:2&P:2");
				c.select(locator);
				Media.await("MediaSelectSucceededEvent " + locator);
				assertEquals(locator, c.getCurrentSelection()[0]);
				assertEquals(2, ((PrimaryAudioControl) p.getControl("org.bluray.media.PrimaryAudioControl"))
						.getCurrentStreamNumber());
				try {
					// An unknown playlist is refused with an exception and also reported as a
					// failed selection; a locator that is not a BD locator is refused as invalid.
					c.select(new BDLocator("bd://PLAYLIST:00099"));
					fail("unknown playlist");
				} catch (InvalidServiceComponentException e) {
				}
				Media.await("MediaSelectFailedEvent bd://PLAYLIST:00099");
				try {
					c.select(new org.davic.net.Locator("dvb://1.2.3") {
					});
					fail("not a BD locator");
				} catch (InvalidLocatorException e) {
				}
			}
		});
	}
}
