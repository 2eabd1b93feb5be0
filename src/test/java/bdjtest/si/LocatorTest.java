/*
 * Checks locator parsing and formatting. The first test runs inside xlet a and goes through
 * LocatorFactory, BDLocator and the exceptions for malformed input. The second builds BDLocators
 * in the test thread without starting a title, covering disc, title, playlist, item, mark, stream,
 * JAR and sound forms and a list of strings that must be refused.
 */
package bdjtest.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.locator.MalformedLocatorException;

import org.bluray.net.BDLocator;
import org.junit.After;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** Locators: LocatorFactory and BDLocator from strings and back, and the bd:// grammar. */
public class LocatorTest {
	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void stringsBecomeLocatorsAndBackAndMalformedOnesAreRefused() throws Exception {
		Engine.startTitle("a");
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				LocatorFactory factory = LocatorFactory.getInstance();
				// A1:2 gives primary audio stream 2; the string is already in normal form, so
				// toExternalForm returns it unchanged.
				Locator stream = factory.createLocator("bd://1.PLAYLIST:00001.ITEM:0.A1:2");
				assertEquals(2, ((BDLocator) stream).getPrimaryAudioStreamNumber());
				assertEquals("bd://1.PLAYLIST:00001.ITEM:0.A1:2", stream.toExternalForm());
				// Transforming a BDLocator returns the same object as the first element.
				assertSame(stream, factory.transformLocator(stream)[0]);
				BDLocator playlist = new BDLocator("bd://0A.PLAYLIST:5");
				// toString returns the text as given, while toExternalForm normalises it: title
				// "0A" becomes "a", playlist "5" is padded to "00005".
				assertEquals("bd://0A.PLAYLIST:5", playlist.toString());
				assertEquals("bd://a.PLAYLIST:00005", playlist.toExternalForm());
				// A locator equals the one parsed from its normalised form.
				assertEquals(playlist, factory.createLocator(playlist.toExternalForm()));
				// A non-bd URL becomes a plain Locator that keeps its text.
				Locator web = factory.createLocator("http://host/file");
				assertFalse(web instanceof BDLocator);
				assertEquals("http://host/file", web.toExternalForm());

				String[] malformed = { "no locator", "bd://1.NOTHING" };
				// Through the factory a malformed string gives MalformedLocatorException; the
				// BDLocator constructor gives org.davic.net.InvalidLocatorException; transforming
				// a malformed locator gives javax.tv's InvalidLocatorException.
				for (int i = 0; i < malformed.length; i++) {
					try {
						factory.createLocator(malformed[i]);
						fail(malformed[i]);
					} catch (MalformedLocatorException e) {
					}
				}
				try {
					new BDLocator("bd://1.NOTHING");
					fail("BDLocator of a malformed string");
				} catch (org.davic.net.InvalidLocatorException e) {
				}
				try {
					factory.transformLocator(new SIManagerTest.NoLocator());
					fail("transform of a malformed locator");
				} catch (InvalidLocatorException e) {
				}
				return null;
			}
		});
	}

	@Test
	public void grammarOfDiscTitlePlaylistItemMarkStreamJarAndSoundForms() throws Exception {
		String disc = "0123456789abcdef0123456789abcdef";
		// A 32-digit hex disc id given in upper case comes back in lower case, and with no title
		// part the title number is -1.
		BDLocator l = new BDLocator("bd://" + disc.toUpperCase());
		assertEquals(disc, l.getDiscId());
		assertEquals(-1, l.getTitleNumber());
		l = new BDLocator("bd://" + disc + ".1F");
		// The title after the disc id is hex, so "1F" is 31, written back as "1f".
		assertEquals(31, l.getTitleNumber());
		assertEquals("bd://" + disc + ".1f", l.toExternalForm());
		// A short hex string is not taken as a disc id, so getDiscId is null.
		assertNull(new BDLocator("bd://fffe").getDiscId());

		// Stream tags joined with '&' keep their order, and the playlist is padded to five digits
		// in the external form.
		l = new BDLocator("bd://PLAYLIST:1.ITEM:2.MARK:3.A1:2&V1:1");
		assertEquals(-1, l.getTitleNumber());
		assertEquals(1, l.getPlayListId());
		assertEquals(2, l.getPlayItemId());
		assertEquals(3, l.getMarkId());
		assertEquals(Arrays.asList(new String[] { "A1:2", "V1:1" }), Arrays.asList(l.getComponentTags()));
		assertEquals("bd://PLAYLIST:00001.ITEM:2.MARK:3.A1:2&V1:1", l.toExternalForm());
		// With no ITEM part the item id is -1, while MARK:0 is a real mark 0; V2, A2 and P set
		// secondary video, secondary audio and PG text streams, and no V1 leaves primary video at
		// -1.
		l = new BDLocator("bd://2.PLAYLIST:00001.MARK:0.V2:1.A2:2&P:3");
		assertEquals(-1, l.getPlayItemId());
		assertEquals(0, l.getMarkId());
		assertEquals(1, l.getSecondaryVideoStreamNumber());
		assertEquals(2, l.getSecondaryAudioStreamNumber());
		assertEquals(3, l.getPGTextStreamNumber());
		assertEquals(-1, l.getPrimaryVideoStreamNumber());
		// The separate stream parts, given with '.', are joined with '&' in the external form.
		assertEquals("bd://2.PLAYLIST:00001.MARK:0.V2:1&A2:2&P:3", l.toExternalForm());
		// The six-argument constructor, with a null disc and mark -1, builds the same locator as
		// the parsed string, which has no MARK part.
		assertEquals(new BDLocator("bd://2.PLAYLIST:00001.ITEM:0.A1:1"),
				new BDLocator(null, 2, 1, 0, -1, new String[] { "A1:1" }));
		// A title of -1 is left out of the external form.
		assertEquals("bd://" + disc + ".PLAYLIST:00003", new BDLocator(disc, -1, 3).toExternalForm());

		l = new BDLocator("bd://JAR:1/dir/file.txt");
		assertTrue(l.isJarFileItem());
		assertEquals(1, l.getJarFileId());
		assertEquals("dir/file.txt", l.getPathSegments());
		// The JAR id is padded to five digits and the path after '/' is kept as its path segments.
		assertEquals("bd://JAR:00001/dir/file.txt", l.toExternalForm());
		l = new BDLocator("bd://" + disc + ".SOUND:a");
		assertTrue(l.isSoundItem());
		assertFalse(l.isPlayListItem());
		// The sound id is written as two hex digits, so "a" becomes "0a".
		assertEquals("bd://" + disc + ".SOUND:0a", l.toExternalForm());

		// Among the refused: a non-bd scheme, an empty or dot-ended locator, ITEM without
		// PLAYLIST, MARK before ITEM, a six-digit or non-numeric playlist, a repeated or unknown
		// stream tag, a tag without a number, JAR after a title, a path without JAR, a three-digit
		// sound id and JAR joined with SOUND.
		String[] refused = { "http://1", "bd://", "bd://1.", "bd://12345", "bd://1.ITEM:1", "bd://PLAYLIST:00001.MARK:1.ITEM:1",
				"bd://PLAYLIST:000001", "bd://PLAYLIST:x", "bd://PLAYLIST:00001.A1:1&A1:2", "bd://PLAYLIST:00001.X1:1",
				"bd://PLAYLIST:00001.A1:", "bd://1.JAR:00001", "bd://1/path", "bd://SOUND:100", "bd://JAR:00001.SOUND:1" };
		for (int i = 0; i < refused.length; i++) {
			try {
				// Each must make the constructor throw org.davic.net.InvalidLocatorException; if
				// one parses, the test fails and names it.
				new BDLocator(refused[i]);
				fail(refused[i]);
			} catch (org.davic.net.InvalidLocatorException e) {
			}
		}
	}
}
