/*
 * Checks what the unsigned xlet a can do with storage: data area sizes, loading DSM-CC objects,
 * attaching a JAR as a service domain, general preferences and a return channel connection. Title
 * a is started before each test and all xlets are exited after it. Each test runs its steps in a
 * Callable through Probe.run. It either returns raw values for host-side assertions or builds a
 * string whose words must match one expected string in order. The preferences it reads are the
 * values SignedStorageTest writes back when it finishes.
 */
package bdjtest.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.jar.JarFile;

import org.bluray.net.BDLocator;
import org.bluray.storage.DataAreaInfo;
import org.bluray.storage.StorageManager;
import org.dvb.dsmcc.AsynchronousLoadingEvent;
import org.dvb.dsmcc.AsynchronousLoadingEventListener;
import org.dvb.dsmcc.DSMCCException;
import org.dvb.dsmcc.DSMCCObject;
import org.dvb.dsmcc.InvalidPathNameException;
import org.dvb.dsmcc.NotLoadedException;
import org.dvb.dsmcc.ObjectChangeEvent;
import org.dvb.dsmcc.ObjectChangeEventListener;
import org.dvb.dsmcc.ServiceDomain;
import org.dvb.net.rc.ConnectionParameters;
import org.dvb.net.rc.ConnectionRCInterface;
import org.dvb.net.rc.RCInterface;
import org.dvb.net.rc.RCInterfaceManager;
import org.dvb.user.GeneralPreference;
import org.dvb.user.UserPreferenceManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** The storage jobs of an unsigned xlet: data areas, DSM-CC objects and domains, preferences, return channel. */
public class StorageTest {
	@Before
	public void startTitle() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void storageManagerGivesTheDataAreasSpace() throws Exception {
		long[] sizes = (long[]) Probe.run("a", new Callable() {
			public Object call() {
				// The four values come back as one long array: persistent total and free, then
				// binding unit total and free.
				DataAreaInfo persistent = StorageManager.getInstance().getPersistentDataAreaInfo();
				DataAreaInfo bindingUnit = StorageManager.getInstance().getBindingunitDataAreaInfo();
				return new long[] { persistent.getTotalSpace(), persistent.getFreeSpace(),
						bindingUnit.getTotalSpace(), bindingUnit.getFreeSpace() };
			}
		});
		File ada = new File(System.getProperty("dvb.persistent.root"));
		// Only the persistent total is compared exactly; the free space needs only to be positive
		// and no larger than its total.
		assertEquals(ada.getTotalSpace(), sizes[0]);
		assertTrue(sizes[1] > 0 && sizes[1] <= sizes[0]);
		assertTrue(sizes[2] > 0 && sizes[3] > 0 && sizes[3] <= sizes[2]);
	}

	@Test
	public void dsmccObjectLoadsSynchronouslyAndAsynchronously() throws Exception {
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				final List heard = new ArrayList();
				// Records each loading event by its class name and whether it has a source.
				AsynchronousLoadingEventListener listener = new AsynchronousLoadingEventListener() {
					public void receiveEvent(AsynchronousLoadingEvent e) {
						heard.add(e.getClass().getSimpleName() + " " + (e.getSource() != null));
					}
				};
				DSMCCObject object = new DSMCCObject("bdjtest/xlet/ProbeXlet.class");
				// The expected list shows one change event before the result of each of
				// synchronous load, unload and asynchronous load, in call order.
				object.addObjectChangeEventListener(new ObjectChangeEventListener() {
					public void receiveObjectChangeEvent(ObjectChangeEvent e) {
						heard.add("change");
					}
				});
				object.synchronousLoad();
				heard.add("loaded " + object.isLoaded());
				object.unload();
				heard.add("loaded " + object.isLoaded());
				// No wait follows, so the assertion relies on SuccessEvent already being in heard
				// when heard.toString runs.
				object.asynchronousLoad(listener);
				DSMCCObject bad = new DSMCCObject("/nowhere/x");
				// A missing path: asynchronously it gives an InvalidPathnameEvent, synchronously
				// an InvalidPathNameException, and the object stays unloaded.
				bad.asynchronousLoad(listener);
				try {
					bad.synchronousLoad();
				} catch (InvalidPathNameException e) {
					heard.add("invalid " + bad.isLoaded());
				}
				return heard.toString();
			}
		});
		assertEquals("[change, loaded true, change, loaded false, change, SuccessEvent true, InvalidPathnameEvent true,"
				+ " invalid false]", result);
	}

	@Test
	public void serviceDomainAttachesAJarAndGivesItsMountPoint() throws Exception {
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				ServiceDomain domain = new ServiceDomain();
				// A new domain is not attached and has a null mount point, the leading false null.
				StringBuffer out = new StringBuffer(domain.isAttached() + " " + domain.getMountPoint());
				BDLocator jar = new BDLocator("bd://JAR:00001");
				domain.attach(jar);
				DSMCCObject mount = domain.getMountPoint();
				out.append(", " + domain.isAttached() + " " + mount.getPath().endsWith(File.separator + "00001")
						+ " " + jar.equals(domain.getLocator()));
				// A second attach of the same JAR followed by one detach leaves the domain
				// detached, as the third group false null shows.
				domain.attach(jar);
				domain.detach();
				out.append(", " + domain.isAttached() + " " + domain.getMountPoint());
				// A second detach of a detached domain throws NotLoadedException.
				try {
					domain.detach();
				} catch (NotLoadedException e) {
					out.append(", not loaded");
				}
				// JAR 00009 and a locator with no JAR part are both refused with DSMCCException,
				// and the domain stays detached after each.
				String[] bad = { "bd://JAR:00009", "bd://1" };
				for (int i = 0; i < bad.length; i++) {
					try {
						domain.attach(new BDLocator(bad[i]));
					} catch (DSMCCException e) {
						out.append(", refused " + domain.isAttached());
					}
				}
				return out.toString();
			}
		});
		assertEquals("false null, true true true, false null, not loaded, refused false, refused false", result);
	}

	@Test
	public void serviceDomainGivesTheFilesOfItsJarUnderItsMountPoint() throws Exception {
		final String name = "bdjtest/xlet/ProbeXlet.class";
		byte[] read = (byte[]) Probe.run("a", new Callable() {
			public Object call() throws Exception {
				ServiceDomain domain = new ServiceDomain();
				domain.attach(new BDLocator("bd://JAR:00001"));
				try {
					// DSMCCObject is a File, so toPath reads the entry under the mount point;
					// detach in finally runs even when the read throws.
					return Files.readAllBytes(new DSMCCObject(domain.getMountPoint(), name).toPath());
				} finally {
					domain.detach();
				}
			}
		});
		// The reference bytes come from the same entry of the disc's 00001.jar, read on the host
		// side.
		JarFile jar = new JarFile(new File(System.getProperty("bdjplayer.disc"), "BDMV/JAR/00001.jar"));
		try {
			assertArrayEquals(jar.getInputStream(jar.getEntry(name)).readAllBytes(), read);
		} finally {
			jar.close();
		}
	}

	@Test
	public void generalPreferencesAreReadFromThePlayerAndOnlyASignedXletWrites() throws Exception {
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				UserPreferenceManager manager = UserPreferenceManager.getInstance();
				// The first three are expected to read eng, 255 and us; the fourth is expected to
				// be denied with SecurityException.
				String[] names = { "User Language", "Parental Rating", "Country Code", "User Language Audio" };
				StringBuffer out = new StringBuffer();
				for (int i = 0; i < names.length; i++) {
					GeneralPreference p = new GeneralPreference(names[i]);
					try {
						manager.read(p);
						out.append(p.getMostFavourite() + ", ");
					} catch (SecurityException e) {
						out.append("denied, ");
					}
				}
				GeneralPreference language = new GeneralPreference("User Language");
				language.add("fra");
				// The expected [fra, eng] shows that the later setMostFavourite put fra first and
				// kept eng.
				language.setMostFavourite("eng");
				language.setMostFavourite("fra");
				out.append(Arrays.asList(language.getFavourites()) + ", ");
				// A write from this unsigned xlet must throw SecurityException.
				try {
					manager.write(language);
				} catch (SecurityException e) {
					out.append("denied");
				}
				return out.toString();
			}
		});
		assertEquals("eng, 255, us, denied, [fra, eng], denied", result);
	}

	@Test
	public void returnChannelInterfaceConnectsToItsTarget() throws Exception {
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				RCInterface[] interfaces = RCInterfaceManager.getInstance().getInterfaces();
				// The cast relies on the first interface being a ConnectionRCInterface; the
				// expected 1 also fixes the count at one.
				ConnectionRCInterface connection = (ConnectionRCInterface) interfaces[0];
				connection.setTarget(new ConnectionParameters("127.0.0.1", "user", "password"));
				connection.connect();
				// isConnected is read before disconnect, so the expected true reflects the open
				// connection.
				String out = interfaces.length + " " + connection.isConnected();
				connection.disconnect();
				return out;
			}
		});
		assertEquals("1 true", result);
	}
}
