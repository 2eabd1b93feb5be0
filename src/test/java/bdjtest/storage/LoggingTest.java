/*
 * Checks two logging paths from xlet a. DVBTest results are written into the persistent storage of
 * organisation 1, and System.out output is discarded unless the debug log registry entry is set.
 * tearDown deletes the results file and its attribute file, so each run starts with no earlier
 * results.
 */
package bdjtest.storage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.dvb.io.persistent.FileAttributes;
import org.dvb.test.DVBTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cl.bdj.helper.RegistryHelper;

import bdjtest.Engine;
import bdjtest.Probe;

/**
 * Logging: the platform's standard output, kept only with the registry entry DebugLogEnabled
 * (read once, at initBDJ), and DVBTest's results in the xlet's persistent storage.
 */
public class LoggingTest {
	/** Where DVBTest reports for xlet a (organisation 1). */
	static File results() {
		return new File(System.getProperty("dvb.persistent.root"), "1" + File.separator + "DVBTestOutput.txt");
	}

	@Before
	public void startTitle() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
		// CLAPDA.attr sits beside the results file in the same directory and is deleted with it.
		results().delete();
		new File(results().getParentFile(), "CLAPDA.attr").delete();
	}

	@Test
	public void dvbTestReportsTheXletsResults() throws Exception {
		Object attributes = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				DVBTest.log("storage", "started");
				// Only terminate calls reach the file, one "storage#code" line each: FAIL written
				// as -1, then PASS as 0. The log line and the host's own terminate call do not
				// appear.
				DVBTest.terminate("storage", DVBTest.FAIL);
				DVBTest.terminate("storage", DVBTest.PASS);
				return SignedStorageTest.describe(FileAttributes.getFileAttributes2(results().getPath()));
			}
		});
		DVBTest.terminate("host", DVBTest.PASS);
		assertEquals("storage#-1\nstorage#0\n", new String(Files.readAllBytes(results().toPath()), "UTF-8"));
		// The results file's attributes, described by SignedStorageTest.describe, must read "1/1
		// 111111 1 null".
		assertEquals("1/1 111111 1 null", attributes);
	}

	@Test
	public void outputIsKeptOnlyWithDebugLog() throws Exception {
		Object discarded = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				System.out.println("storage");
				// Output counts as discarded when the stream reports an error and System.out is
				// the same object as System.err.
				return new Boolean(System.out.checkError() && System.out == System.err);
			}
		});
		// Output is expected to be discarded exactly when the registry has debug logging off.
		assertEquals(new Boolean(!RegistryHelper.isDebugLogEnabled()), discarded);
	}
}
