/*
 * Sends numbered player commands through Engine.command and checks what each reaches. Listeners
 * are registered inside xlet a or b and record into Probe; engine state is read back through the
 * helpers. Global state that a command changes is saved first and put back in a finally block, so
 * later tests start unchanged: System.out, the proxy properties, the VFS state and the native
 * context. Listeners the test adds are removed the same way.
 */
package bdjtest.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.bluray.bdplus.Status;
import org.bluray.bdplus.StatusListener;
import org.bluray.ti.DiscManager;
import org.bluray.ti.DiscStatusEvent;
import org.bluray.ti.DiscStatusListener;
import org.bluray.vfs.VFSChangeListener;
import org.junit.After;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.media.BDJPlaybackLinister;
import com.cl.bdj.media.BDJPlayerMgr;

/** The player's notifications through BDJCFacade.executeCommand, and what they reach. */
public class NotificationTest {
	/**
	 * Command codes, passed as the first argument of Engine.command together with the string
	 * arguments each command takes; codes 17 to 19 are used directly in
	 * proxiesSetHostAndPortProperties.
	 */
	private static final int TRACE = 6;
	private static final int NOTIFY_DISC_CHANGE = 7;
	private static final int SEND_BD_PLUS_STATUS_EVENT = 8;
	private static final int NOTIFY_RESOLUTION_CHANGE = 9;
	private static final int SET_DEFAULT_FONTNAME = 12;
	private static final int SET_CUR_NATIVE_CONTEXT = 14;
	private static final int SET_PLAYBACKSTATUS = 15;
	private static final int UPDATE_VFS = 16;
	private static final int NOTIFY_TITLE_CHANGE = 20;
	/**
	 * Host and port pairs in the order of commands 17, 18 and 19: entry 2i is the host and entry
	 * 2i+1 the port set by command 17+i.
	 */
	private static final String[] PROXY_PROPERTIES = { "http.proxyHost", "http.proxyPort",
			"https.proxyHost", "https.proxyPort", "socksProxyHost", "socksProxyPort" };

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void discChangeReachesDiscStatusListeners() throws Exception {
		Host.startTitle();
		final DiscStatusListener listener = new DiscStatusListener() {
			public void receiveDiscStatusEvent(DiscStatusEvent event) {
				Probe.record("disc " + event.getClass().getName());
			}
		};
		// The listener is added from within xlet a, so it is registered under a's context.
		Probe.run("a", new Callable() {
			public Object call() {
				DiscManager.getDiscManager().addDiscStatusEventListener(listener);
				return null;
			}
		});
		try {
			// Two notifications with different values; together they must give exactly one
			// recorded disc event, a DiscInsertedEvent, which count checks after the await.
			Engine.command(NOTIFY_DISC_CHANGE, new String[] { "12345" });
			Engine.command(NOTIFY_DISC_CHANGE, new String[] { String.valueOf(0x8000) });
			assertTrue(Probe.await("disc org.bluray.ti.DiscInsertedEvent", 10000));
			assertEquals(1, count("disc "));
		} finally {
			// Removed in finally, so a failed assertion does not leave the listener registered for
			// later tests.
			DiscManager.getDiscManager().removeDiscStatusEventListener(listener);
		}
	}

	@Test
	public void bdPlusStatusReachesEachXletsStatusListeners() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		// Each xlet registers its own StatusListener in its own context; the single command must
		// reach both, each tagged with the xlet's name and status 5.
		listenBDPlus("a");
		listenBDPlus("b");
		Engine.command(SEND_BD_PLUS_STATUS_EVENT, new String[] { "5" });
		assertTrue(Probe.await("bdplus a 5", 10000));
		assertTrue(Probe.await("bdplus b 5", 10000));
	}

	@Test
	public void vfsUpdateSetsTheStateAndTellsTheXlets() throws Exception {
		Host.startTitle();
		Probe.run("a", new Callable() {
			public Object call() {
				((MainXletContext) Probe.context("a")).addVFSChangeListener(new VFSChangeListener() {
					public void vfsChange() {
						Probe.record("vfs " + MainXletContext.getCurrentContext().getMainClassname());
					}
				});
				return null;
			}
		});
		// UPDATE_VFS changes the state globally, so the old value is saved here and set back in
		// finally.
		int state = BDJVFSHelper.getInstance().getVFSState();
		try {
			Engine.command(UPDATE_VFS, new String[] { "2" });
			assertEquals(2, BDJVFSHelper.getInstance().getVFSState());
			// The listener records the main class of the context current at call time, which shows
			// the callback ran in a's context.
			assertTrue(Probe.await("vfs bdjtest.xlet.ProbeXlet", 10000));
		} finally {
			BDJVFSHelper.getInstance().setVFSState(state);
		}
	}

	@Test
	public void playbackStatusReachesPlaybackListeners() throws Exception {
		BDJPlaybackLinister listener = new BDJPlaybackLinister() {
			public void updatePlayMarkChange(int markID) {
				Probe.record("mark " + markID);
			}

			public void updatePlayItemChange(int itemID) {
				Probe.record("item " + itemID);
			}

			public void updatePlayListChange(int listID) {
			}
		};
		BDJPlayerMgr.getInstance().addPlaybackEventLinister(listener);
		try {
			// Cleared so the contains checks below see only events from these two commands.
			Probe.clear();
			// the event number is read as a long and cut to an int
			Engine.command(SET_PLAYBACKSTATUS, new String[] { String.valueOf((1L << 32) + 23), "1", "0" });
			Engine.command(SET_PLAYBACKSTATUS, new String[] { "22", "3", "0" });
			assertTrue(Probe.events().contains("item 1"));
			assertTrue(Probe.events().contains("mark 3"));
		} finally {
			BDJPlayerMgr.getInstance().removePlaybackEventLinister(listener);
		}
	}

	@Test
	public void nativeContextGoesToXletContextsMadeAfterIt() throws Exception {
		// Saved so the finally block can restore it even if starting the title fails.
		long context = BDJAppManager.getCurrentNativeContextID();
		Engine.command(SET_CUR_NATIVE_CONTEXT, new String[] { "7" });
		try {
			assertEquals(7, MainXletContext.getNativeContextID());
			// The title starts while 7 is current, so a's context is made with it.
			Host.startTitle();
		} finally {
			Engine.command(SET_CUR_NATIVE_CONTEXT, new String[] { String.valueOf(context) });
		}
		// After the restore, the static getter answers the old ID on the test thread, yet inside a
		// it still answers 7: a context keeps the ID it got when it was made.
		assertEquals(context, MainXletContext.getNativeContextID());
		assertEquals(new Long(7), Probe.run("a", new Callable() {
			public Object call() {
				return new Long(MainXletContext.getNativeContextID());
			}
		}));
	}

	@Test
	public void traceGoesToTheTraceOutput() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// The replacement stream flushes automatically into the buffer; System.out is restored in
		// finally so other tests print normally.
		System.setOut(new PrintStream(trace, true));
		try {
			Engine.command(TRACE, new String[] { "host trace 42" });
		} finally {
			System.setOut(out);
		}
		// Checked only after System.out is back, on what the trace command wrote into the buffer.
		assertTrue(trace.toString().indexOf("host trace 42") >= 0);
	}

	@Test
	public void proxiesSetHostAndPortProperties() throws Exception {
		// Saves all six properties; a property that was unset is cleared afterwards rather than
		// set, since setProperty rejects null.
		String[] saved = new String[PROXY_PROPERTIES.length];
		for (int i = 0; i < saved.length; i++) {
			saved[i] = System.getProperty(PROXY_PROPERTIES[i]);
		}
		try {
			for (int i = 0; i < 3; i++) {
				// For example, i = 1 sends command 18 with "proxy1.test" and "801", which must
				// land in https.proxyHost and https.proxyPort.
				Engine.command(17 + i, new String[] { "proxy" + i + ".test", "80" + i });
			}
			for (int i = 0; i < 3; i++) {
				assertEquals("proxy" + i + ".test", System.getProperty(PROXY_PROPERTIES[2 * i]));
				assertEquals("80" + i, System.getProperty(PROXY_PROPERTIES[2 * i + 1]));
			}
		} finally {
			for (int i = 0; i < saved.length; i++) {
				if (saved[i] == null) {
					System.clearProperty(PROXY_PROPERTIES[i]);
				} else {
					System.setProperty(PROXY_PROPERTIES[i], saved[i]);
				}
			}
		}
	}

	/** Commands whose effect the standard runtime does not show: each is taken, with its result. */
	@Test
	public void resolutionTitleChangeAndFontAreTaken() throws Exception {
		// Only the return value can be checked, and 0 is expected every time, even for a zero
		// width and for a title change with no app running.
		Host.startTitle();
		assertEquals(0, Engine.command(NOTIFY_RESOLUTION_CHANGE, new String[] { "1920", "1080", "0", "0" }));
		assertEquals(0, Engine.command(NOTIFY_RESOLUTION_CHANGE, new String[] { "0", "1080", "0", "0" }));
		assertEquals(0, Engine.command(NOTIFY_TITLE_CHANGE));
		assertEquals(0, Engine.command(SET_DEFAULT_FONTNAME, new String[] { "Dialog" }));
		Engine.exitAll();
		assertEquals(0, Engine.command(NOTIFY_TITLE_CHANGE));
	}

	private static void listenBDPlus(final String name) throws Exception {
		Probe.run(name, new Callable() {
			public Object call() {
				Status.getInstance().addListener(new StatusListener() {
					public void receive(int status) {
						Probe.record("bdplus " + name + " " + status);
					}
				});
				return null;
			}
		});
	}

	/**
	 * Counts the recorded events that start with the prefix, reading Probe.events() afresh on each
	 * pass.
	 */
	private static int count(String prefix) {
		int count = 0;
		for (int i = 0; i < Probe.events().size(); i++) {
			if (((String) Probe.events().get(i)).startsWith(prefix)) {
				count++;
			}
		}
		return count;
	}
}
