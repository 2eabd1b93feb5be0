/*
 * Sets up a signed title on the player's test disc and undoes it afterwards. make() creates a key
 * and a self-signed root certificate, then builds JAR 00080 from the probe JAR's classes plus a
 * permission request file. enter() writes that certificate as both disc root files and moves the
 * player to title 4. leave() goes back to title 1 and restores every file recorded in s_saved. The
 * key and certificate are static state set by enter() and used by signatureFile(), so
 * signatureFile() works only between enter() and leave().
 */
package bdjtest.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import bdjtest.Engine;

/**
 * Title 4 of the test disc: the signed test xlet s (0x8/0x4008, JAR 00080 with its permission
 * request file), signed with a disc root certificate made at run time, which also signs binding
 * unit manifests (it is the disc's binding unit root certificate too).
 */
final class SignedDisc {
	static final String XLET = "s";
	static final int ORG = 8;

	private static PrivateKey s_key;
	private static X509Certificate s_cert;
	/**
	 * Maps each file to its bytes before the first write, or to null if it did not exist;
	 * insertion order is kept, and leave() deletes the null entries and rewrites the rest.
	 */
	private static final Map s_saved = new LinkedHashMap();

	private SignedDisc() {
	}

	static File disc() {
		return new File(System.getProperty("bdjplayer.disc"));
	}

	/** From title 1: writes the certificates, selects title 4 and waits for s to start. */
	static void enter() throws Exception {
		// make() must run first, because it sets s_cert, which is encoded on the next line.
		make();
		byte[] cert = s_cert.getEncoded();
		save(new File(disc(), "CERTIFICATE/app.discroot.crt"), cert);
		save(new File(disc(), "CERTIFICATE/bu.discroot.crt"), cert);
		Engine.startTitle("a");
		Engine.selectTitle(4, XLET);
	}

	/** Back to title 1, no application left, the disc's files as they were. */
	static void leave() throws Exception {
		try {
			Engine.selectTitle(1, "a");
		} finally {
			Engine.exitAll();
			// The entries are copied to an array, and the map is cleared only after every file has
			// been put back.
			Map.Entry[] saved = (Map.Entry[]) s_saved.entrySet().toArray(new Map.Entry[0]);
			for (int i = 0; i < saved.length; i++) {
				File file = (File) saved[i].getKey();
				if (saved[i].getValue() == null) {
					file.delete();
				} else {
					Files.write(file.toPath(), (byte[]) saved[i].getValue());
				}
			}
			s_saved.clear();
			// File.delete removes a directory only when it is empty, so a folder that still holds
			// other files stays.
			new File(disc(), "CERTIFICATE").delete();
		}
	}

	/** The signature of data with the disc root key, as a DER SEQUENCE holding a BIT STRING. */
	static byte[] signatureFile(byte[] data) throws Exception {
		// The algorithm is taken from the certificate, which was self-signed with this same key,
		// so the signature fits the key type.
		Signature signature = Signature.getInstance(s_cert.getSigAlgName());
		signature.initSign(s_key);
		signature.update(data);
		byte[] bits = signature.sign();
		ByteArrayOutputStream bitString = new ByteArrayOutputStream();
		// The first BIT STRING content byte is the count of unused bits, which is zero because the
		// signature is whole bytes.
		bitString.write(0);
		bitString.write(bits);
		return der(0x30, der(0x03, bitString.toByteArray()));
	}

	/** Runs on the named xlet a title selection, on a thread of its own, and waits for the event. */
	private static void save(File file, byte[] data) throws Exception {
		// Only the first write of a file records its prior contents, so leave() restores what was
		// there before enter() and not some intermediate write.
		if (!s_saved.containsKey(file)) {
			s_saved.put(file, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** The key and self-signed certificate, and JAR 00080: the test xlets and the request file. */
	private static void make() throws Exception {
		KeyPair keys = bdjtest.security.SignedDisc.keys();
		s_key = keys.getPrivate();
		s_cert = bdjtest.security.SignedDisc.cert(bdjtest.security.SignedDisc.ROOT_DN, keys.getPublic(), s_key, ORG);

		Map entries = new LinkedHashMap();
		JarFile probes = new JarFile(new File(disc(), "BDMV/JAR/00001.jar"));
		for (Enumeration e = probes.entries(); e.hasMoreElements();) {
			JarEntry entry = (JarEntry) e.nextElement();
			// Old signature files and directory entries are dropped, so the new JAR carries only
			// the signing done below.
			if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
				InputStream in = probes.getInputStream(entry);
				entries.put(entry.getName(), in.readAllBytes());
				in.close();
			}
		}
		probes.close();
		// orgid and appid match ORG and the xlet's application id 0x4008.
		entries.put("bdjtest/xlet/bluray.ProbeXlet.perm", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<n:permissionrequestfile xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x00000008\" appid=\"0x4008\">\n"
				+ "<file value=\"true\"/>\n<bd-bindingunitarea value=\"true\"/>\n<bd-vfs value=\"true\"/>\n"
				+ "<userpreferences read=\"true\" write=\"true\"/>\n</n:permissionrequestfile>\n").getBytes("UTF-8"));

		// Recorded as absent, so leave() deletes the generated JAR.
		s_saved.put(new File(disc(), "BDMV/JAR/00080.jar"), null);
		bdjtest.security.SignedDisc.jar("00080", entries, entries, entries, s_key, s_cert,
				new X509Certificate[] { s_cert });
	}

	private static byte[] der(int tag, byte[] value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		// DER length uses the short form below 0x80, and otherwise 0x82 followed by two big-endian
		// length bytes; for example, a 300-byte value with tag 0x03 gives 03 82 01 2C.
		if (value.length < 0x80) {
			out.write(value.length);
		} else {
			out.write(0x82);
			out.write(value.length >> 8);
			out.write(value.length & 0xFF);
		}
		out.write(value, 0, value.length);
		return out.toByteArray();
	}
}
