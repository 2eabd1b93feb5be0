/*
 * Exercises javax.tv service information for the disc as seen from xlet a. SIManager lists the
 * titles as services, filters and finds them, and delivers details, components, descriptions and
 * elements asynchronously to an SIRequestor. The nested Requestor turns each asynchronous answer
 * into a blocking call with a ten-second limit, so a test issues a request and then calls
 * success() or failure() on the same requestor. The helpers numbers and list produce the same
 * space-separated form, so filter results are compared as strings. setUp and tearDown start and
 * end title "a" around each test.
 */
package bdjtest.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.SIException;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.ServiceNumber;
import javax.tv.service.navigation.LocatorFilter;
import javax.tv.service.navigation.SIElementFilter;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceDetails;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.navigation.ServiceTypeFilter;
import javax.tv.service.navigation.StreamType;

import org.bluray.net.BDLocator;
import org.bluray.ti.CodingType;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleComponent;
import org.bluray.ti.TitleType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** Service information from an xlet: SIManager's titles, filters, retrievals, playlists and components. */
public class SIManagerTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void titlesAreListedFilteredAndSortedAsServices() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SIManager si = SIManager.createInstance();
				ServiceList all = si.filterServices(null);
				// A null filter lists every title. The seven are already in name and number order,
				// so both sorts return an equal list.
				assertEquals(7, all.size());
				assertEquals("bd://1", all.getService(0).getLocator().toExternalForm());
				assertSame(TitleType.BDJ_INTERACTIVE, all.getService(0).getServiceType());
				assertEquals(all, all.sortByName());
				assertEquals(all, all.sortByNumber());

				// numbers turns a one-service result into "3 ", which matches list(new int[] { 3
				// }); count and order are checked in one comparison.
				assertEquals(list(new int[] { 3 }), numbers(si.filterServices(new ServiceTypeFilter(TitleType.HDMV_MOVIE))));
				assertEquals(list(new int[] { 2 }), numbers(all.filterServices(new ServiceTypeFilter(TitleType.BDJ_MOVIE))));
				// Title 3 matches through its own locator and title 1 through a playlist locator
				// qualified with title 1; bd-locators of other titles match nothing.
				assertEquals(list(new int[] { 1, 3 }), numbers(si.filterServices(new LocatorFilter(new Locator[] {
						new BDLocator("bd://3"), new BDLocator("bd://1.PLAYLIST:00002") }))));
				PlayList second = ((Title) all.getService(1)).getPlayLists()[0];
				// second is the first playlist of the title at index 1. Filtering by it, or by its
				// first play item, matches every title that holds that playlist, here titles 1 and
				// 2.
				assertEquals(list(new int[] { 1, 2 }), numbers(si.filterServices(new SIElementFilter(second))));
				assertEquals(list(new int[] { 1, 2 }),
						numbers(si.filterServices(new SIElementFilter(second.getPlayItems()[0]))));

				assertEquals(2, ((ServiceNumber) all.findService(new BDLocator("bd://2"))).getServiceNumber());
				// findService answers null, not an exception, for a locator of a title absent from
				// the list.
				assertNull(all.findService(new BDLocator("bd://9")));
				// The service from getService equals the list's entry for title 3, which sits at
				// index 2 because the list is in number order.
				assertEquals(2, all.indexOf(si.getService(new BDLocator("bd://3"))));
				return null;
			}
		});
	}

	@Test
	public void detailsComponentsAndDescriptionAreRetrievedAsynchronously() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SIManager si = SIManager.createInstance();
				Requestor details = new Requestor();
				si.retrieveServiceDetails(new BDLocator("bd://1"), details);
				// success() blocks until notifySuccess arrives; the first element is the details
				// of title 1.
				ServiceDetails title1 = (ServiceDetails) details.success()[0];
				assertEquals("bd://1", title1.getLocator().toExternalForm());
				assertSame(TitleType.BDJ_INTERACTIVE, title1.getServiceType());
				assertEquals(title1.getService(), si.getService(new BDLocator("bd://1")));

				Requestor components = new Requestor();
				title1.retrieveComponents(components);
				// 00001: items of 4 and 2 streams; 00002: one item of 2
				assertEquals(8, components.success().length);
				Requestor description = new Requestor();
				title1.retrieveServiceDescription(description);
				// Title 1 has no description data, so the request fails through notifyFailure
				// instead of succeeding with an empty result.
				assertSame(SIRequestFailureType.DATA_UNAVAILABLE, description.failure());

				Requestor bad = new Requestor();
				si.retrieveServiceDetails(new BDLocator("bd://9"), bad);
				assertSame(SIRequestFailureType.DATA_UNAVAILABLE, bad.failure());
				Requestor viaTitle = new Requestor();
				// Details can also be reached through the Service's own retrieveDetails; for title
				// 3, an HDMV movie, the components then fail as unavailable.
				si.getService(new BDLocator("bd://3")).retrieveDetails(viaTitle);
				Requestor hdmv = new Requestor();
				((ServiceDetails) viaTitle.success()[0]).retrieveComponents(hdmv);
				assertSame(SIRequestFailureType.DATA_UNAVAILABLE, hdmv.failure());
				return null;
			}
		});
	}

	@Test
	public void titleGivesTypeAndPlaylistsAndPlaylistItsItemsAndComponents() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SIManager si = SIManager.createInstance();
				Title title = (Title) si.getService(new BDLocator("bd://1"));
				assertSame(TitleType.BDJ_INTERACTIVE, title.getServiceType());
				assertTrue(title.hasAutoPlayList());
				assertFalse(((Title) si.getService(new BDLocator("bd://2"))).hasAutoPlayList());
				PlayList[] playlists = title.getPlayLists();
				assertEquals(2, playlists.length);
				assertEquals(2, playlists[1].getId());
				assertEquals("bd://PLAYLIST:00001", playlists[0].getLocator().toExternalForm());

				PlayItem[] items = playlists[0].getPlayItems();
				assertEquals(2, items.length);
				assertEquals("bd://PLAYLIST:00001.ITEM:1", items[1].getLocator().toExternalForm());
				ServiceComponent[] components = items[0].getComponents();
				assertEquals(4, components.length);
				TitleComponent video = (TitleComponent) components[0];
				assertSame(StreamType.VIDEO, video.getStreamType());
				assertSame(CodingType.MPEG4_AVC_VIDEO, video.getCodingType());
				TitleComponent french = (TitleComponent) components[2];
				assertEquals("bd://PLAYLIST:00001.ITEM:0.A1:2", french.getLocator().toExternalForm());
				assertEquals(2, french.getStreamNumber());
				assertEquals("fra", french.getAssociatedLanguage());
				assertSame(CodingType.DOLBY_AC3_AUDIO, french.getCodingType());
				assertSame(StreamType.AUDIO, french.getStreamType());
				TitleComponent subtitle = (TitleComponent) components[3];
				assertEquals("bd://PLAYLIST:00001.ITEM:0.P:1", subtitle.getLocator().toExternalForm());
				assertSame(StreamType.SUBTITLES, subtitle.getStreamType());
				assertEquals(-1, subtitle.getSubPathId());
				return null;
			}
		});
	}

	@Test
	public void siElementsByLocatorAndRefusals() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SIManager si = SIManager.createInstance();
				// One locator kind per line resolves: a title-qualified playlist, a play item,
				// several streams joined by & giving one component each in the written order, and
				// a bare title giving its service.
				assertEquals(2, ((PlayList) element(si, "bd://1.PLAYLIST:00002")[0]).getId());
				assertEquals("bd://PLAYLIST:00001.ITEM:1",
						((PlayItem) element(si, "bd://PLAYLIST:00001.ITEM:1")[0]).getLocator().toExternalForm());
				SIRetrievable[] streams = element(si, "bd://PLAYLIST:00001.ITEM:0.V1:1&A1:2&P:1");
				assertEquals(3, streams.length);
				assertEquals("bd://PLAYLIST:00001.ITEM:0.A1:2", ((ServiceComponent) streams[1]).getLocator().toExternalForm());
				assertSame(StreamType.SUBTITLES, ((ServiceComponent) streams[2]).getStreamType());
				assertEquals(1, ((ServiceNumber) element(si, "bd://1")[0]).getServiceNumber());

				// These locators are well formed but name a playlist, item, stream or title that
				// is absent, so the failure comes back asynchronously through notifyFailure rather
				// than as an exception.
				String[] unavailable = { "bd://PLAYLIST:00003", "bd://PLAYLIST:00002.ITEM:1", "bd://PLAYLIST:00002.ITEM:0.A1:2",
						"bd://9.PLAYLIST:00001", "bd://9" };
				for (int i = 0; i < unavailable.length; i++) {
					Requestor failed = new Requestor();
					si.retrieveSIElement(new BDLocator(unavailable[i]), failed);
					assertSame(unavailable[i], SIRequestFailureType.DATA_UNAVAILABLE, failed.failure());
				}

				// These locator kinds name nothing retrievable as SI, so retrieveSIElement refuses
				// them at once with InvalidLocatorException and the requestor is never answered.
				String[] invalid = { "bd://JAR:00001", "bd://SOUND:1", "bd://0123456789abcdef0123456789abcdef" };
				for (int i = 0; i < invalid.length; i++) {
					try {
						si.retrieveSIElement(new BDLocator(invalid[i]), new Requestor());
						fail(invalid[i]);
					} catch (InvalidLocatorException e) {
					}
				}
				try {
					// Service details need a title in the locator; a playlist locator alone is
					// refused.
					si.retrieveServiceDetails(new BDLocator("bd://PLAYLIST:00001"), new Requestor());
					fail("details without a title");
				} catch (InvalidLocatorException e) {
				}
				try {
					si.retrieveProgramEvent(new BDLocator("bd://1"), new Requestor());
					fail("program event");
				} catch (InvalidLocatorException e) {
				}
				try {
					si.getService(new NoLocator());
					fail("not a BD locator");
				} catch (InvalidLocatorException e) {
				}
				try {
					// Only a known dimension name is answered; an unknown one throws SIException,
					// while BD_ROM_PARENTAL_LOCK gives a dimension.
					si.getRatingDimension("unknown");
					fail("rating dimension");
				} catch (SIException e) {
				}
				assertTrue(si.getRatingDimension("BD_ROM_PARENTAL_LOCK") != null);
				return null;
			}
		});
	}

	@Test
	public void aCancelLeavesLaterRequestsAnsweredAndComesTooLateAfterDelivery() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SIManager si = SIManager.createInstance();
				// Cancelling one request must not keep a second, identical request from being
				// answered. Once that answer has been delivered, cancel returns false because
				// nothing is left to stop.
				si.retrieveServiceDetails(new BDLocator("bd://2"), new Requestor()).cancel();
				Requestor later = new Requestor();
				SIRequest request = si.retrieveServiceDetails(new BDLocator("bd://2"), later);
				later.success();
				assertFalse(request.cancel());
				return null;
			}
		});
	}

	@Test
	public void componentsGiveTheirTitleAsService() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SIManager si = SIManager.createInstance();
				Title title = (Title) si.getService(new BDLocator("bd://2"));
				// A component reached by navigating from the title, or by a title-qualified
				// locator, reports that title as its service.
				assertEquals(title, title.getPlayLists()[0].getPlayItems()[0].getComponents()[0].getService());
				assertEquals(title, ((ServiceComponent) element(si, "bd://2.PLAYLIST:00002.ITEM:0.A1:1")[0]).getService());
				return null;
			}
		});
	}

	/**
	 * Retrieves the elements for the locator and waits for them; a failure answer or a timeout
	 * fails the test inside success().
	 */
	static SIRetrievable[] element(SIManager si, String locator) throws Exception {
		Requestor requestor = new Requestor();
		si.retrieveSIElement(new BDLocator(locator), requestor);
		return requestor.success();
	}

	/**
	 * Services 1 and 3 give "1 3 ", the same text that list(new int[] { 1, 3 }) builds, with a
	 * trailing space after each number.
	 */
	static String numbers(ServiceList services) {
		StringBuffer numbers = new StringBuffer();
		for (int i = 0; i < services.size(); i++) {
			numbers.append(((ServiceNumber) services.getService(i)).getServiceNumber()).append(' ');
		}
		return numbers.toString();
	}

	static String list(int[] numbers) {
		StringBuffer list = new StringBuffer();
		for (int i = 0; i < numbers.length; i++) {
			list.append(numbers[i]).append(' ');
		}
		return list.toString();
	}

	/** A locator of no known scheme. */
	static class NoLocator implements Locator {
		public String toExternalForm() {
			return "nothing";
		}

		public boolean hasMultipleTransformations() {
			return false;
		}
	}

	/** The answer of an asynchronous SI request, awaited. */
	static class Requestor implements SIRequestor {
		/**
		 * Null until an answer arrives, then either the SIRetrievable[] of a success or the
		 * SIRequestFailureType of a failure; answer() and its callers tell the two apart by type.
		 * Read and written only under this object's monitor.
		 */
		private Object m_answer;

		public synchronized void notifySuccess(SIRetrievable[] result) {
			m_answer = result;
			// Wakes answer() on the test thread, which waits on this same object.
			notifyAll();
		}

		public synchronized void notifyFailure(SIRequestFailureType reason) {
			m_answer = reason;
			notifyAll();
		}

		synchronized Object answer() throws InterruptedException {
			// The remaining time is recomputed after every wake, because wait can return early on
			// notification or spuriously. A wake 3000 ms in leaves about 7000 ms; after ten
			// seconds with no answer the loop ends and null is returned.
			long end = System.currentTimeMillis() + 10000;
			for (long left = 10000; m_answer == null && left > 0; left = end - System.currentTimeMillis()) {
				wait(left);
			}
			return m_answer;
		}

		SIRetrievable[] success() throws InterruptedException {
			Object answer = answer();
			// A failure type, or null after a timeout, fails this assertion with the answer in the
			// message.
			assertTrue("no success: " + answer, answer instanceof SIRetrievable[]);
			return (SIRetrievable[]) answer;
		}

		Object failure() throws InterruptedException {
			// Returns whatever arrived, success array or null included. Callers compare it with
			// assertSame against the expected failure type, so any other answer fails.
			return answer();
		}
	}
}
