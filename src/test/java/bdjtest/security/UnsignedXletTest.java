/*
 * Runs the unsigned xlet a of title 1 against the platform's security manager and checks what it
 * is refused. Each test starts the title, runs code inside a through Probe.run, and tearDown exits
 * every xlet afterwards.
 */
package bdjtest.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.concurrent.Callable;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.junit.After;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** The unsigned test xlet a (title 1) under the platform's security manager. */
public class UnsignedXletTest {
	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void unsignedXletIsRefusedWhatOnlySignedOnesMay() throws Exception {
		Engine.startTitle("a");
		// Application id 1 puts own.dat under organisation 1's folder "1/1".
		Requests requests = new Requests(1);
		Object done = Probe.run("a", requests);
		// The folders are removed before the assertion, so they go even when the pattern does not
		// match.
		requests.clean();
		// As for n: only the disc read and the title selection are allowed.
		assertEquals("+------+--", done);
	}

	/** An unsigned xlet may not start another application. */
	@Test
	public void unsignedXletMayNotStartAnApplication() throws Exception {
		Engine.startTitle("a");
		try {
			Probe.run("a", new Callable() {
				public Object call() {
					// start must throw SecurityException; if it returns, the test fails.
					AppsDatabase.getAppsDatabase().getAppProxy(new AppID(1, 2)).start();
					return null;
				}
			});
			fail("b started");
		} catch (SecurityException e) {
		}
	}

	/**
	 * Platform code that an xlet calls is judged as the xlet, unless it acts privileged; the
	 * properties are the xlet's to read, not to set.
	 */
	@Test
	public void platformCodeIsJudgedByItsXletUnlessPrivileged() throws Exception {
		Engine.startTitle("a");
		// A fresh temporary path outside the disc; the file is deleted at once so the write below
		// has to create it.
		final File file = File.createTempFile("bdjsecurity", ".tmp");
		file.delete();
		// Expected in order: the direct write refused, the same write inside doPrivileged allowed,
		// setting a property refused, reading one allowed.
		assertEquals("-+-+", Probe.run("a", new Callable() {
			public Object call() throws Exception {
				StringBuffer done = new StringBuffer();
				for (int i = 0; i < 4; i++) {
					try {
						if (i == 0) {
							new FileOutputStream(file).close();
						} else if (i == 1) {
							AccessController.doPrivileged(new PrivilegedExceptionAction() {
								public Object run() throws Exception {
									new FileOutputStream(file).close();
									return null;
								}
							});
						} else if (i == 2) {
							System.setProperty("bdjtest.security", "x");
						} else {
							System.getProperty("java.io.tmpdir");
						}
						done.append('+');
					} catch (SecurityException e) {
						done.append('-');
					}
				}
				return done.toString();
			}
		}));
		// Removes the file the privileged write made.
		file.delete();
	}
}
