package bdjtest.storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import javax.tv.locator.Locator;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;
import bdjtest.Engine;
import bdjtest.Probe;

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
	private static final Map s_saved = new LinkedHashMap();

	private SignedDisc() {
	}

	static File disc() {
		return new File(System.getProperty("bdjplayer.disc"));
	}

	/** From title 1: writes the certificates, selects title 4 and waits for s to start. */
	static void enter() throws Exception {
		make();
		byte[] cert = s_cert.getEncoded();
		save(new File(disc(), "CERTIFICATE/app.discroot.crt"), cert);
		save(new File(disc(), "CERTIFICATE/bu.discroot.crt"), cert);
		Engine.startTitle("a");
		select("a", 4, "start " + XLET);
	}

	/** Back to title 1, no application left, the disc's files as they were. */
	static void leave() throws Exception {
		try {
			select(XLET, 1, "start a");
		} finally {
			Engine.exitAll();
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
			new File(disc(), "CERTIFICATE").delete();
		}
	}

	/** The signature of data with the disc root key, as a DER SEQUENCE holding a BIT STRING. */
	static byte[] signatureFile(byte[] data) throws Exception {
		Signature signature = Signature.getInstance(s_cert.getSigAlgName());
		signature.initSign(s_key);
		signature.update(data);
		byte[] bits = signature.sign();
		ByteArrayOutputStream bitString = new ByteArrayOutputStream();
		bitString.write(0);
		bitString.write(bits);
		return der(0x30, der(0x03, bitString.toByteArray()));
	}

	/** The SHA-1 digest of the disc root certificate in hex: the platform's signer directory. */
	static String rootDigest() throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(s_cert.getEncoded());
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			hex.append(Integer.toHexString(0x100 | (digest[i] & 0xFF)).substring(1));
		}
		return hex.toString();
	}

	/** Runs on the named xlet a title selection, on a thread of its own, and waits for the event. */
	private static void select(String xlet, final int title, String event) throws Exception {
		Probe.clear();
		final String name = xlet;
		Probe.run(xlet, new Callable() {
			public Object call() throws Exception {
				final javax.tv.service.selection.ServiceContext context = ServiceContextFactory.getInstance()
						.getServiceContext(Probe.context(name));
				final Locator[] locators = new Locator[] { new BDLocator("bd://" + title) };
				new Thread(new Runnable() {
					public void run() {
						try {
							context.select(locators);
						} catch (Exception e) {
							Probe.record("select failed " + e);
						}
					}
				}).start();
				return null;
			}
		});
		if (!Probe.await(event, 20000)) {
			throw new AssertionError("title " + title + ": no " + event + ": " + Probe.events());
		}
	}

	private static void save(File file, byte[] data) throws Exception {
		if (!s_saved.containsKey(file)) {
			s_saved.put(file, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** The key and self-signed certificate, and JAR 00080: the test xlets and the request file. */
	private static void make() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		X500Name name = new X500Name("CN=Storage test disc root");
		X509CertInfo info = new X509CertInfo();
		long now = System.currentTimeMillis();
		info.set(X509CertInfo.VERSION, new CertificateVersion(CertificateVersion.V3));
		info.set(X509CertInfo.SERIAL_NUMBER, new CertificateSerialNumber(ORG));
		info.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(AlgorithmId.get("SHA1withRSA")));
		info.set(X509CertInfo.SUBJECT, name);
		info.set(X509CertInfo.ISSUER, name);
		info.set(X509CertInfo.KEY, new CertificateX509Key(keys.getPublic()));
		info.set(X509CertInfo.VALIDITY, new CertificateValidity(new Date(now - 86400000L),
				new Date(now + 3650L * 86400000L)));
		X509CertImpl cert = new X509CertImpl(info);
		cert.sign(keys.getPrivate(), "SHA1withRSA");
		s_key = keys.getPrivate();
		s_cert = cert;

		Map entries = new LinkedHashMap();
		JarFile probes = new JarFile(new File(disc(), "BDMV/JAR/00001.jar"));
		for (Enumeration e = probes.entries(); e.hasMoreElements();) {
			JarEntry entry = (JarEntry) e.nextElement();
			if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
				InputStream in = probes.getInputStream(entry);
				entries.put(entry.getName(), in.readAllBytes());
				in.close();
			}
		}
		probes.close();
		entries.put("bdjtest/xlet/bluray.ProbeXlet.perm", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<n:permissionrequestfile xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x00000008\" appid=\"0x4008\">\n"
				+ "<file value=\"true\"/>\n<bd-bindingunitarea value=\"true\"/>\n<bd-vfs value=\"true\"/>\n"
				+ "<userpreferences read=\"true\" write=\"true\"/>\n</n:permissionrequestfile>\n").getBytes("UTF-8"));

		StringBuffer manifest = new StringBuffer("Manifest-Version: 1.0\r\n\r\n");
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		Base64.Encoder base64 = Base64.getEncoder();
		for (java.util.Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			manifest.append("Name: " + entry.getKey() + "\r\nSHA1-Digest: "
					+ base64.encodeToString(sha1.digest((byte[]) entry.getValue())) + "\r\n\r\n");
		}
		byte[] mf = manifest.toString().getBytes("UTF-8");
		byte[] sf = ("Signature-Version: 1.0\r\nSHA1-Digest-Manifest: " + base64.encodeToString(sha1.digest(mf))
				+ "\r\n\r\n").getBytes("UTF-8");
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(s_key);
		signature.update(sf);
		SignerInfo signer = new SignerInfo(name, BigInteger.valueOf(ORG), AlgorithmId.get("SHA-1"),
				AlgorithmId.get("RSA"), signature.sign());
		PKCS7 block = new PKCS7(new AlgorithmId[] { AlgorithmId.get("SHA-1") },
				new ContentInfo(ContentInfo.DATA_OID, null), new X509Certificate[] { s_cert },
				new SignerInfo[] { signer });
		ByteArrayOutputStream rsa = new ByteArrayOutputStream();
		block.encodeSignedData(rsa);

		s_saved.put(new File(disc(), "BDMV/JAR/00080.jar"), null);
		OutputStream file = new FileOutputStream(new File(disc(), "BDMV/JAR/00080.jar"));
		JarOutputStream jar = new JarOutputStream(file);
		put(jar, JarFile.MANIFEST_NAME, mf);
		put(jar, "META-INF/SIG-BD00.SF", sf);
		put(jar, "META-INF/SIG-BD00.RSA", rsa.toByteArray());
		for (java.util.Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			put(jar, (String) entry.getKey(), (byte[]) entry.getValue());
		}
		jar.close();
	}

	private static void put(JarOutputStream jar, String name, byte[] data) throws Exception {
		jar.putNextEntry(new JarEntry(name));
		jar.write(data);
		jar.closeEntry();
	}

	private static byte[] der(int tag, byte[] value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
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
