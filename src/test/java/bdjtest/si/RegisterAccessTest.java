/*
 * Drives RegisterAccess from inside xlet a, which setUp starts as title "a" and tearDown ends, so
 * each test body runs on the xlet's side through Probe.run. One test writes, reads back and
 * restores the highest accepted GPR and reads the title number PSR. The other checks that GPR and
 * PSR numbers outside the accepted ranges throw IllegalArgumentException, while accepted numbers
 * read without error.
 */
package bdjtest.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.bluray.system.RegisterAccess;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** GPRs written and read, PSRs read, from an xlet through RegisterAccess, and the numbers it refuses. */
public class RegisterAccessTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void gprsAreWrittenAndReadAndPsrsRead() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				RegisterAccess registers = RegisterAccess.getInstance();
				// The old value is kept so the finally block can restore it, leaving the register
				// as it was found even if the assertion fails.
				int old = registers.getGPR(4095);
				try {
					registers.setGPR(4095, -5);
					assertEquals(-5, registers.getGPR(4095));
				} finally {
					registers.setGPR(4095, old);
				}
				assertEquals(1, registers.getPSR(RegisterAccess.PSR_TITLE_NR));
				return null;
			}
		});
	}

	@Test
	public void registerNumbersOutsideTheRangesAreRefused() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				RegisterAccess registers = RegisterAccess.getInstance();
				// -1 and 4096 lie just outside the GPR range whose top, 4095, the other test
				// writes; both getGPR and setGPR must refuse each one.
				int[] gprs = { -1, 4096 };
				for (int i = 0; i < gprs.length; i++) {
					try {
						registers.getGPR(gprs[i]);
						fail("get GPR " + gprs[i]);
					} catch (IllegalArgumentException e) {
					}
					try {
						registers.setGPR(gprs[i], 1);
						fail("set GPR " + gprs[i]);
					} catch (IllegalArgumentException e) {
					}
				}
				int[] refused = { -1, 0, 9, 11, 21, 28, 32, 35, 45, 47, 62, 127, 128 };
				for (int i = 0; i < refused.length; i++) {
					try {
						registers.getPSR(refused[i]);
						fail("PSR " + refused[i]);
					} catch (IllegalArgumentException e) {
					}
				}
				// These accepted PSR numbers sit next to the refused ones above. They must read
				// without throwing, and GPR 0 checks the bottom of the GPR range.
				int[] read = { 1, 8, 12, 20, 29, 31, 36, 44, 48, 61 };
				for (int i = 0; i < read.length; i++) {
					registers.getPSR(read[i]);
				}
				registers.getGPR(0);
				return null;
			}
		});
	}
}
