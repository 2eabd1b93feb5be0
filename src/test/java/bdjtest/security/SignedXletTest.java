package bdjtest.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.Callable;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.JarAuthenication;

import sun.security.pkcs.PKCS7;

import bdjtest.Engine;
import bdjtest.Probe;

/**
 * Title 5's signed xlets (SignedDisc): their JARs checked against the disc root, and what their
 * permission request files grant them.
 */
public class SignedXletTest {
	private static List s_events;

	@BeforeClass
	public static void startSignedTitle() throws Exception {
		Engine.start();
		Engine.exitAll();
		SignedDisc.install();
		Engine.selectTitle(5, "n");
		Probe.await("start s", 10000);
		s_events = Probe.events();
	}

	@AfterClass
	public static void restoreFirstTitle() throws Exception {
		Engine.exitAll();
		SignedDisc.remove();
		Engine.selectTitle(1, "a");
		Engine.exitAll();
	}

	@Test
	public void signedXletStartsAndTamperedForgedOrUnsignedOnesAreRefused() throws Exception {
		assertTrue(s_events.toString(), s_events.contains("start s"));
		assertFalse("class changed after signing", s_events.contains("init t"));
		assertFalse("manifest changed after signing", s_events.contains("init m"));
		assertFalse("signer not certified by the disc root", s_events.contains("init f"));
		assertFalse("unsigned JAR", s_events.contains("init u"));
		assertEquals(2, Engine.command(Engine.GET_ACTIVE_APP_COUNT));
	}

	/** A JAR's signature block counts only with one signer, of SHA-1 with RSA. */
	@Test
	public void signatureBlockOfAnotherFormIsRefused() throws Exception {
		byte[] sf = "Signature-Version: 1.0\r\n\r\n".getBytes("UTF-8");
		PrivateKey key = SignedDisc.s_signerKeys.getPrivate();
		X509Certificate[] certs = new X509Certificate[] { SignedDisc.s_signer };
		assertTrue(JarAuthenication.goodPKCS(new PKCS7(SignedDisc.block(sf, key, certs[0], certs, "SHA-1", 1))));
		assertFalse(JarAuthenication.goodPKCS(new PKCS7(SignedDisc.block(sf, key, certs[0], certs, "SHA-256", 1))));
		assertFalse(JarAuthenication.goodPKCS(new PKCS7(SignedDisc.block(sf, key, certs[0], certs, "SHA-1", 2))));
	}

	/** Entries that the signature does not cover are not loaded for a signed xlet. */
	@Test
	public void signedXletLoadsOnlyTheSignedEntriesOfItsJar() throws Exception {
		Object[] found = (Object[]) Probe.run("s", new Callable() {
			public Object call() {
				ClassLoader loader = MainXletContext.getCurrentContext().getClassLoader();
				return new Object[] { loader.getResource("bdjtest/xlet/signed.txt"),
						loader.getResource("bdjtest/xlet/unsigned.txt") };
			}
		});
		assertNotNull(found[0]);
		assertNull(found[1]);
	}

	/** s asks for all but preference writing and title selection; n's request is not signed. */
	@Test
	public void requestFileGrantsExactlyWhatItAsks() throws Exception {
		Requests s = new Requests(0x4001);
		Requests n = new Requests(0x4005);
		// as the online check sets it for a certified disc (the test disc is not one)
		BDJSecurityManager.CertifiedNetwork = true;
		try {
			assertEquals("+-+-+-+-+-", Probe.run("s", s));
			assertEquals("+------+--", Probe.run("n", n));
		} finally {
			BDJSecurityManager.CertifiedNetwork = false;
			s.clean();
			n.clean();
		}
	}

	/**
	 * A credential grants another organisation's file as it says, only while its signature holds:
	 * other.dat's does not, third.dat's is not read at all.
	 */
	@Test
	public void credentialGrantsItsFileWhileItsSignatureHolds() throws Exception {
		String storage = BDJVFSHelper.getInstance().getStorageRoot(2);
		final File shared = new File(storage, "2/4002/shared.dat");
		final File other = new File(storage, "2/4002/other.dat");
		final File third = new File(storage, "2/4002/third.dat");
		shared.getParentFile().mkdirs();
		new FileOutputStream(shared).close();
		new FileOutputStream(other).close();
		new FileOutputStream(third).close();
		Object done = Probe.run("s", new Callable() {
			public Object call() throws Exception {
				StringBuffer done = new StringBuffer();
				for (int i = 0; i < 4; i++) {
					try {
						if (i == 0) {
							new FileInputStream(shared).close();
						} else if (i == 1) {
							new FileOutputStream(shared).close();
						} else {
							new FileInputStream(i == 2 ? other : third).close();
						}
						done.append('+');
					} catch (SecurityException e) {
						done.append('-');
					}
				}
				return done.toString();
			}
		});
		Requests.delete(shared);
		Requests.delete(other);
		Requests.delete(third);
		assertEquals("+---", done);
	}

	/** A credential whose signature or file name text comes in several chunks grants its file. */
	@Test
	public void credentialWithTextInChunksGrantsItsFile() throws Exception {
		assertTrue(readsCredentialFile("2/4002/long.dat"));
		assertTrue(readsCredentialFile("2/4002/split.dat"));
	}

	/** A credential past its expiration date grants nothing, though its signature holds. */
	@Test
	public void expiredCredentialGrantsNothing() throws Exception {
		assertFalse(readsCredentialFile("2/4002/expired.dat"));
	}

	/** Whether s may read the file of the persistent storage. */
	private static boolean readsCredentialFile(String name) throws Exception {
		final File file = new File(BDJVFSHelper.getInstance().getStorageRoot(2), name);
		file.getParentFile().mkdirs();
		new FileOutputStream(file).close();
		try {
			return Boolean.TRUE.equals(Probe.run("s", new Callable() {
				public Object call() throws Exception {
					new FileInputStream(file).close();
					return Boolean.TRUE;
				}
			}));
		} catch (SecurityException e) {
			return false;
		} finally {
			Requests.delete(file);
		}
	}

	/** s, granted applifecyclecontrol, controls applications; n, signed but not granted, may not. */
	@Test
	public void onlyAnXletGrantedAppLifeCycleControlControlsApplications() throws Exception {
		Callable resume = new Callable() {
			public Object call() {
				try {
					AppsDatabase.getAppsDatabase().getAppProxy(new AppID(1, 0x4001)).resume();
					return "+";
				} catch (SecurityException e) {
					return "-";
				}
			}
		};
		assertEquals("+-", "" + Probe.run("s", resume) + Probe.run("n", resume));
	}
}
