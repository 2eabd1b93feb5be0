/*
 * Runs storage and preference work inside the signed xlet named by SignedDisc.XLET, entered once
 * for the whole class. Because the title is shared, VFS state, files and preferences written by
 * one test stay visible to the next unless that test undoes them. budaFile writes files into the
 * binding unit folder, manifest builds manifests that SignedDisc.signatureFile signs, and request
 * hands a pair to VFSManager and reports either the new state or the failure state. Other tests
 * attach listeners inside the xlet and wait with timeouts on shared lists, drive the player's VFS
 * state through Engine.command, and read persistent file attributes back through describe. The
 * tests that delete the root certificate, switch the VFS state or write preferences restore them
 * in finally blocks.
 */
package bdjtest.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.navigation.ServiceComponentChangeEvent;
import javax.tv.service.navigation.ServiceComponentChangeListener;
import javax.tv.service.navigation.ServiceDetails;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.system.RegisterAccess;
import org.bluray.vfs.PreparingFailedException;
import org.bluray.vfs.VFSManager;
import org.dvb.application.AppID;
import org.dvb.io.persistent.FileAccessPermissions;
import org.dvb.io.persistent.FileAttributes;
import org.dvb.user.GeneralPreference;
import org.dvb.user.UserPreferenceChangeEvent;
import org.dvb.user.UserPreferenceChangeListener;
import org.dvb.user.UserPreferenceManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cl.bdj.helper.BDJVFSHelper;

import bdjtest.Engine;
import bdjtest.Probe;

/** The jobs of a signed xlet (title 4): VFS updates, persistent file attributes, user preferences. */
public class SignedStorageTest {
	/**
	 * Command number given to Engine.command to set the player's VFS state; the state value goes
	 * as its only string argument.
	 */
	static final int UPDATE_VFS = 16;
	/**
	 * Id of the signed xlet under which every Probe.run of this class is made.
	 */
	static final String S = SignedDisc.XLET;

	/**
	 * Entered once, not per test, so all tests share one running signed title.
	 */
	@BeforeClass
	public static void enterTitle() throws Exception {
		SignedDisc.enter();
	}

	@AfterClass
	public static void leaveTitle() throws Exception {
		SignedDisc.leave();
	}

	/** s writes a file in its binding unit folder (BUDA/8/vfs). */
	static String budaFile(String name, final byte[] data) throws Exception {
		// The target lies under storage root 3 of the helper, in the ORG folder and its vfs
		// subfolder; the path is built on the host side and captured by the Callable.
		final File file = new File(BDJVFSHelper.getInstance().getStorageRoot(3),
				SignedDisc.ORG + File.separator + "vfs" + File.separator + name);
		Probe.run(S, new Callable() {
			public Object call() throws Exception {
				// Both the mkdirs and the write run inside S; Files.write replaces a file already
				// at the path, which lets a test reuse a name such as other.sig.
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), data);
				return null;
			}
		});
		// This host path string is what requestUpdating later receives.
		return file.getPath();
	}

	static String manifest(String root) {
		// Only the root element name varies: bumf:manifest is expected to be prepared, bumf:bad to
		// fail even with a matching signature. The one Asset maps the virtual BDMV/JAR/00081.jar
		// to 8/vfs/00081.jar, inside the folder orgID 8 names.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + " xmlns:bumf=\"urn:BDA:bdmv;manifest\""
				+ " orgID=\"0x00000008\" discID=\"00000000000000000000000000000002\">\n"
				+ "<Asset VPFilename=\"BDMV/JAR/00081.jar\"><BUDAFile name=\"8/vfs/00081.jar\"/></Asset>\n</" + root + ">\n";
	}

	/** In s: requestUpdating, then the state, or the failure's message. */
	static Object request(final String bumf, final String busf) throws Exception {
		return Probe.run(S, new Callable() {
			public Object call() throws Exception {
				VFSManager vfs = VFSManager.getInstance();
				try {
					// Success returns the Integer state and failure returns a string, so
					// assertions against an Integer or a "failed " string tell the two outcomes
					// apart.
					vfs.requestUpdating(bumf, busf, false);
				} catch (PreparingFailedException e) {
					return "failed " + vfs.getState();
				}
				return new Integer(vfs.getState());
			}
		});
	}

	@Test
	public void vfsUpdateRequestWithASignedManifestIsPrepared() throws Exception {
		// The signature is computed over the exact bytes that are written, so the pair matches.
		byte[] bumf = manifest("bumf:manifest").getBytes("UTF-8");
		String manifest = budaFile("bumf.xml", bumf);
		String signature = budaFile("bumf.sig", SignedDisc.signatureFile(bumf));
		assertEquals(new Integer(VFSManager.PREPARED), request(manifest, signature));
		// the same pair again cancels the preparation
		assertEquals(new Integer(VFSManager.STABLE), request(manifest, signature));
	}

	@Test
	public void vfsUpdateRequestFailsForABadBindingUnit() throws Exception {
		// Each case below must fail and leave the manager STABLE.
		String failed = "failed " + VFSManager.STABLE;
		byte[] bad = manifest("bumf:bad").getBytes("UTF-8");
		// Case 1: correctly signed bytes whose root element is bumf:bad.
		assertEquals(failed, request(budaFile("bad.xml", bad), budaFile("bad.sig", SignedDisc.signatureFile(bad))));
		// Case 2: null for both paths.
		assertEquals(failed, request(null, null));
		byte[] good = manifest("bumf:manifest").getBytes("UTF-8");
		String manifest = budaFile("other.xml", good);
		// Case 3: a good manifest with the signature of the bad bytes.
		assertEquals(failed, request(manifest, budaFile("other.sig", SignedDisc.signatureFile(bad))));
		// Case 4: a signature path where no file exists.
		assertEquals(failed, request(manifest, manifest + ".none"));
		// Case 5: with the disc's root certificate removed even a good pair fails; the bytes are
		// read first and written back in finally, so later tests find the certificate again.
		File root = new File(SignedDisc.disc(), "CERTIFICATE/bu.discroot.crt");
		byte[] cert = Files.readAllBytes(root.toPath());
		root.delete();
		try {
			// other.sig is overwritten here with the signature of the good bytes.
			assertEquals(failed, request(manifest, budaFile("other.sig", SignedDisc.signatureFile(good))));
		} finally {
			Files.write(root.toPath(), cert);
		}
	}

	@Test
	public void playerVfsUpdateReachesTheListenersAndBlocksRequests() throws Exception {
		// Filled by the listener on another thread and read by the test thread, so every access
		// holds its lock and each addition calls notifyAll.
		final List changes = new ArrayList();
		Probe.run(S, new Callable() {
			public Object call() throws Exception {
				ServiceContextFactory.getInstance().getServiceContext(Probe.context(S)).getService()
						.retrieveDetails(new SIRequestor() {
							public void notifySuccess(SIRetrievable[] result) {
								((ServiceDetails) result[0])
										.addServiceComponentChangeListener(new ServiceComponentChangeListener() {
											public void notifyChange(ServiceComponentChangeEvent e) {
												synchronized (changes) {
													changes.add(e.getChangeType());
													changes.notifyAll();
												}
											}
										});
								// The recorded text lets the test wait until the listener is
								// attached before it changes the VFS state; on failure another
								// text is recorded, and the await below times out with the event
								// list as its message.
								Probe.record("details " + S);
							}

							public void notifyFailure(SIRequestFailureType reason) {
								Probe.record("details failed " + reason);
							}
						});
				return null;
			}
		});
		assertTrue(Probe.events().toString(), Probe.await("details " + S, 10000));
		try {
			// Switches the player to UPDATING, which is expected to reach the listener as one
			// change.
			Engine.command(UPDATE_VFS, new String[] { String.valueOf(VFSManager.UPDATING) });
			synchronized (changes) {
				// Waits up to 10 s in 500 ms slices; wait releases the lock so notifyChange can
				// add.
				long end = System.currentTimeMillis() + 10000;
				while (changes.isEmpty() && System.currentTimeMillis() < end) {
					changes.wait(500);
				}
			}
			// Exactly one MODIFY is expected; a second event would print as a second entry.
			assertEquals("[" + SIChangeType.MODIFY + "]", changes.toString());
			byte[] bumf = manifest("bumf:manifest").getBytes("UTF-8");
			// While the player is UPDATING, a correctly signed pair is still refused, and the
			// failure reports UPDATING.
			assertEquals("failed " + VFSManager.UPDATING, request(budaFile("late.xml", bumf),
					budaFile("late.sig", SignedDisc.signatureFile(bumf))));
		} finally {
			// Returns the player to STABLE even when an assertion failed, because otherwise later
			// requests in the shared title would be refused as above.
			Engine.command(UPDATE_VFS, new String[] { String.valueOf(VFSManager.STABLE) });
		}
	}

	@Test
	public void persistentFileAttributesAreReadAndWritten() throws Exception {
		Object result = Probe.run(S, new Callable() {
			public Object call() throws Exception {
				// Folder named by ORG in hex under dvb.persistent.root.
				File dir = new File(System.getProperty("dvb.persistent.root"), Integer.toHexString(SignedDisc.ORG));
				dir.mkdirs();
				File first = new File(dir, "first.dat");
				File second = new File(dir, "second.dat");
				// Opening and closing an output stream creates each file empty, or truncates one
				// left by an earlier run.
				new FileOutputStream(first).close();
				new FileOutputStream(second).close();
				// Defaults of a new file, expected as 8/4008 000011 1 null: owned by the xlet's
				// own id, application read and write only, priority 1 and no expiry.
				StringBuffer out = new StringBuffer(describe(FileAttributes.getFileAttributes(first)));
				// A null owner keeps the current one (still 8/4008 afterwards), while the rights,
				// priority 3 and an expiry of 86400000 ms, one day, are stored.
				FileAttributes.setFileAttributes(new FileAttributes(null, new Date(86400000L),
						new FileAccessPermissions(true, false, true, false, true, true), FileAttributes.PRIORITY_HIGH),
						first);
				// Another application id of the same organisation is stored as given: 8/4009.
				FileAttributes.setFileAttributes(new FileAttributes(new AppID(SignedDisc.ORG, 0x4009), null,
						new FileAccessPermissions(false, false, true, true, true, false), FileAttributes.PRIORITY_MEDIUM),
						second);
				out.append(" | " + describe(FileAttributes.getFileAttributes(first)));
				out.append(" | " + describe(FileAttributes.getFileAttributes(second)));
				// an owner of another organisation: kept with the file's own folder
				FileAttributes.setFileAttributes(new FileAttributes(new AppID(7, 0x4001), null,
						new FileAccessPermissions(true, true, true, true, true, true), FileAttributes.PRIORITY_LOW), second);
				out.append(" | " + describe(FileAttributes.getFileAttributes(second)));
				// a file of the same name in a subfolder has its own attributes
				File same = new File(new File(dir, "sub"), "first.dat");
				same.getParentFile().mkdirs();
				new FileOutputStream(same).close();
				// Null owner and expiry give 8/4008 000010 2 null, while first.dat still reads
				// 101011 3 86400000, so attributes follow the full path, not the file name.
				FileAttributes.setFileAttributes(new FileAttributes(null, null,
						new FileAccessPermissions(false, false, false, false, true, false), FileAttributes.PRIORITY_MEDIUM), same);
				out.append(" | " + describe(FileAttributes.getFileAttributes(same)));
				out.append(" | " + describe(FileAttributes.getFileAttributes(first)));
				// A file that does not exist and a root-level path outside the persistent folder:
				// both reads and the write to the second are expected to throw IOException and
				// append no.
				File[] bad = { new File(dir, "none.dat"), new File(File.separator + "f") };
				for (int i = 0; i < bad.length; i++) {
					try {
						FileAttributes.getFileAttributes(bad[i]);
						out.append(" | read " + bad[i]);
					} catch (IOException e) {
						out.append(" | no");
					}
				}
				try {
					FileAttributes.setFileAttributes(FileAttributes.getFileAttributes(first), bad[1]);
				} catch (IOException e) {
					out.append(" | no");
				}
				return out.toString();
			}
		});
		assertEquals("8/4008 000011 1 null | 8/4008 101011 3 86400000 | 8/4009 001110 2 null | 7/4001 111111 1 null"
				+ " | 8/4008 000010 2 null | 8/4008 101011 3 86400000 | no | no | no", result);
	}

	/**
	 * Owner OID/AID in hex, then six permission bits in the order world, organisation and
	 * application, read before write, then priority and expiry in ms or null; rights true, false,
	 * true, false, true, true give 101011. The owner must not be null.
	 */
	static String describe(FileAttributes fa) {
		FileAccessPermissions p = fa.getPermissions();
		boolean[] rights = { p.hasReadWorldAccessRight(), p.hasWriteWorldAccessRight(), p.hasReadOrganisationAccessRight(),
				p.hasWriteOrganisationAccessRight(), p.hasReadApplicationAccessRight(), p.hasWriteApplicationAccessRight() };
		StringBuffer s = new StringBuffer(Integer.toHexString(fa.getOwner().getOID()) + "/"
				+ Integer.toHexString(fa.getOwner().getAID()) + " ");
		for (int i = 0; i < rights.length; i++) {
			s.append(rights[i] ? '1' : '0');
		}
		return s + " " + fa.getPriority() + " "
				+ (fa.getExpirationDate() == null ? "null" : String.valueOf(fa.getExpirationDate().getTime()));
	}

	@Test
	public void generalPreferencesAreWrittenToThePlayerAndHeard() throws Exception {
		Object result = Probe.run(S, new Callable() {
			public Object call() throws Exception {
				// Filled from the listener's thread and guarded by its own lock, as changes is in
				// the VFS test.
				final List heard = new ArrayList();
				UserPreferenceManager manager = UserPreferenceManager.getInstance();
				UserPreferenceChangeListener listener = new UserPreferenceChangeListener() {
					public void receiveUserPreferenceChangeEvent(UserPreferenceChangeEvent e) {
						synchronized (heard) {
							heard.add(e.getSource());
							heard.notifyAll();
						}
					}
				};
				// one that leaves at its first event: the others still hear every change
				manager.addUserPreferenceChangeListener(new UserPreferenceChangeListener() {
					public void receiveUserPreferenceChangeEvent(UserPreferenceChangeEvent e) {
						UserPreferenceManager.getInstance().removeUserPreferenceChangeListener(this);
					}
				});
				manager.addUserPreferenceChangeListener(listener);
				RegisterAccess psr = RegisterAccess.getInstance();
				// Each row is name, value written and value restored; registers holds the PSR
				// index read after each write, in the same order.
				String[][] writes = { { "User Language", "fra", "eng" }, { "Parental Rating", "10", "255" },
						{ "Country Code", "fr", "us" } };
				int[] registers = { 18, 13, 19 };
				StringBuffer out = new StringBuffer();
				try {
					for (int i = 0; i < writes.length; i++) {
						GeneralPreference p = new GeneralPreference(writes[i][0]);
						p.add(writes[i][1]);
						manager.write(p);
						GeneralPreference read = new GeneralPreference(writes[i][0]);
						manager.read(read);
						// Each PSR prints in hex beside the favourite read back, so Parental
						// Rating 10 gives a 10.
						out.append(Integer.toHexString(psr.getPSR(registers[i])) + " " + read.getMostFavourite() + ", ");
					}
					synchronized (heard) {
						long end = System.currentTimeMillis() + 5000;
						// Waits up to 5 s in 200 ms slices for one event per write; the expected
						// list holds the three names in write order.
						while (heard.size() < writes.length && System.currentTimeMillis() < end) {
							heard.wait(200);
						}
						out.append(heard);
					}
				} finally {
					// Removed before the restoring writes, so they add nothing to heard.
					manager.removeUserPreferenceChangeListener(listener);
					// a preference without value stays in memory: the player keeps its own
					manager.write(new GeneralPreference("User Language"));
					// The register read after the empty write is expected to equal the one read
					// after the fra write.
					out.append(" " + Integer.toHexString(psr.getPSR(18)));
					// Restores eng, 255 and us, the values StorageTest expects an unsigned xlet to
					// read.
					for (int i = 0; i < writes.length; i++) {
						GeneralPreference p = new GeneralPreference(writes[i][0]);
						p.add(writes[i][2]);
						manager.write(p);
					}
				}
				return out.toString();
			}
		});
		assertEquals("667261 fra, a 10, 6672 fr, [User Language, Parental Rating, Country Code] 667261", result);
	}
}
