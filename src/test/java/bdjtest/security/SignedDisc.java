package bdjtest.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * Title 5's disc content, made at run time: the disc root certificate and its xlets' JARs
 * (disc.txt), signed as the platform wants: PKCS#7, SHA-1 and RSA, no signed attributes.
 */
public final class SignedDisc {
	public static final String ROOT_DN = "CN=Disc Root";
	static final String PRF = "bdjtest/xlet/bluray.ProbeXlet.perm";
	static final String MAIN = "bdjtest/xlet/ProbeXlet.class";
	static final String EXPIRY = "01/01/2030";

	static KeyPair s_rootKeys;
	static KeyPair s_signerKeys;
	static X509Certificate s_root;
	static X509Certificate s_signer;

	private SignedDisc() {
	}

	static File disc(String path) {
		return new File(System.getProperty("bdjplayer.disc"), path);
	}

	/** The disc root certificate in the disc folder, and the JARs the first time. */
	static synchronized void install() throws Exception {
		if (s_root == null) {
			s_rootKeys = keys();
			s_signerKeys = keys();
			s_root = cert(ROOT_DN, s_rootKeys.getPublic(), s_rootKeys.getPrivate(), 1);
			s_signer = cert("CN=Signer", s_signerKeys.getPublic(), s_rootKeys.getPrivate(), 2);
			writeJars();
		}
		disc("CERTIFICATE").mkdirs();
		write(disc("CERTIFICATE/app.discroot.crt"), s_root.getEncoded());
	}

	/** The disc goes back to having no root certificate. */
	static void remove() {
		disc("CERTIFICATE/app.discroot.crt").delete();
		disc("CERTIFICATE").delete();
	}

	private static void writeJars() throws Exception {
		Map classes = new LinkedHashMap();
		JarFile xlets = new JarFile(disc("BDMV/JAR/00001.jar"));
		for (Enumeration e = xlets.entries(); e.hasMoreElements();) {
			JarEntry entry = (JarEntry) e.nextElement();
			if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
				classes.put(entry.getName(), read(xlets.getInputStream(entry)));
			}
		}
		xlets.close();
		X509Certificate[] chain = new X509Certificate[] { s_signer, s_root };
		PrivateKey key = s_signerKeys.getPrivate();

		// s: its request file and one more resource signed, one resource added after signing
		Map signed = new LinkedHashMap(classes);
		signed.put(PRF, requestFile().getBytes("UTF-8"));
		signed.put("bdjtest/xlet/signed.txt", new byte[] { 1 });
		Map content = new LinkedHashMap(signed);
		content.put("bdjtest/xlet/unsigned.txt", new byte[] { 2 });
		jar("00100", content, signed, signed, key, s_signer, chain);

		// t: a class changed after signing; m: the same, and its new digest in the manifest
		content = new LinkedHashMap(classes);
		byte[] changed = (byte[]) ((byte[]) content.get(MAIN)).clone();
		String text = new String(changed, "ISO-8859-1");
		changed[text.indexOf("probe-") + 2] = 'u';
		content.put(MAIN, changed);
		jar("00101", content, classes, classes, key, s_signer, chain);
		jar("00105", content, classes, content, key, s_signer, chain);

		// f: a signer that names the disc root as its issuer, certified by another key
		KeyPair forger = keys();
		X509Certificate forged = cert("CN=Signer", forger.getPublic(), forger.getPrivate(), 3);
		jar("00102", classes, classes, classes, forger.getPrivate(), forged, new X509Certificate[] { forged, s_root });

		// u: not signed
		jar("00103", classes, null, null, null, null, null);

		// n: signed classes, with a request file added after signing that asks for everything
		content = new LinkedHashMap(classes);
		content.put(PRF, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<n:permissionrequestfile"
				+ " xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x00000001\" appid=\"0x4005\">\n<file value=\"true\"/>\n"
				+ "<userpreferences read=\"true\" write=\"true\"/>\n<bd-vfs value=\"true\"/>\n"
				+ "<network><host action=\"connect\">127.0.0.1:80</host></network>\n</n:permissionrequestfile>\n")
				.getBytes("UTF-8"));
		jar("00104", content, classes, classes, key, s_signer, chain);
	}

	/**
	 * s's request file: file access, preference reading, no title selection, the VFS,
	 * application control, one host; and credentials for files of organisation 2: shared.dat
	 * readable, with a valid signature; other.dat, whose signature is that of shared.dat's
	 * credential; third.dat, with no signature, its elements named with the request file's
	 * prefix; long.dat, its valid signature in lines of 76 characters, which the parser hands
	 * over in several chunks; expired.dat, valid but past its expiration date; split.dat, its name
	 * with a character reference, which the parser hands over in several chunks too.
	 */
	private static String requestFile() throws Exception {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<n:permissionrequestfile xmlns:n=\"urn:BDA:bdmv;PRF\" orgid=\"0x00000001\" appid=\"0x4001\">\n"
				+ "<file value=\"true\"></file>\n<userpreferences read=\"true\" write=\"false\"></userpreferences>\n"
				+ "<servicesel value=\"false\"></servicesel>\n<bd-vfs value=\"true\"></bd-vfs>\n"
				+ "<applifecyclecontrol value=\"true\"></applifecyclecontrol>\n"
				+ "<network>\n<host action=\"connect\">127.0.0.1:80</host>\n</network>\n"
				+ credential("2/4002/shared.dat", EXPIRY, credentialSignature("2/4002/shared.dat", EXPIRY))
				+ credential("2/4002/other.dat", EXPIRY, credentialSignature("2/4002/shared.dat", EXPIRY))
				+ credential("2/4002/third.dat", EXPIRY, "").replaceAll("<(/?)", "<$1n:")
				+ credential("2/4002/long.dat", EXPIRY,
						credentialSignature("2/4002/long.dat", EXPIRY).replaceAll("(.{76})", "$1\n"))
				+ credential("2/4002/expired.dat", "01/01/2020", credentialSignature("2/4002/expired.dat", "01/01/2020"))
				+ credential("2/4002/split&#46;dat", EXPIRY, credentialSignature("2/4002/split.dat", EXPIRY))
				+ "</n:permissionrequestfile>\n";
	}

	private static String credential(String file, String expiry, String signature) throws Exception {
		DerOutputStream issuerAndSerial = new DerOutputStream();
		issuerAndSerial.write(s_signer.getIssuerX500Principal().getEncoded());
		issuerAndSerial.putInteger(s_signer.getSerialNumber());
		DerOutputStream chain = new DerOutputStream();
		chain.write(DerValue.tag_Sequence, issuerAndSerial);
		return "<persistentfilecredential>\n<grantoridentifier id=\"0x00000002\"></grantoridentifier>\n"
				+ "<expirationdate date=\"" + expiry + "\"></expirationdate>\n"
				+ "<filename read=\"true\" write=\"false\">" + file + "</filename>\n"
				+ "<signature>" + signature + "</signature>\n"
				+ "<certchainfileid>" + Base64.getEncoder().encodeToString(chain.toByteArray())
				+ "</certchainfileid>\n</persistentfilecredential>\n";
	}

	/**
	 * The grantor's signature, by the signer's key, over what it grants application 0x4001 of
	 * organisation 1: usage 0 (persistent file), ids, disc root digest, grantor id 2 and its root
	 * digest, expiry, then the file with its access.
	 */
	private static String credentialSignature(String file, String expiry) throws Exception {
		byte[] root = MessageDigest.getInstance("SHA-1").digest(s_root.getEncoded());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(new byte[] { 0, 0, 0, 0, 1, 0x40, 0x01 });
		data.write(root);
		data.write(new byte[] { 0, 0, 0, 2 });
		data.write(root);
		data.write((expiry + "truefalse").getBytes("UTF-8"));
		data.write(new byte[] { 0, (byte) file.length() });
		data.write(file.getBytes("UTF-8"));
		Signature signature = Signature.getInstance(s_signer.getSigAlgName());
		signature.initSign(s_signerKeys.getPrivate());
		signature.update(data.toByteArray());
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/**
	 * BDMV/JAR/ID.jar of content; with a key, its manifest lists the entries of listed with their
	 * digests, and its signature file, signed by the key's certificate, those of signed.
	 */
	public static void jar(String id, Map content, Map signed, Map listed, PrivateKey key, X509Certificate cert,
			X509Certificate[] certs) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(disc("BDMV/JAR/" + id + ".jar")));
		if (key != null) {
			byte[] sf = ("Signature-Version: 1.0\r\nSHA1-Digest-Manifest: " + sha1(manifest(signed)) + "\r\n\r\n")
					.getBytes("UTF-8");
			put(zip, "META-INF/MANIFEST.MF", manifest(listed));
			put(zip, "META-INF/SIG-BD00.SF", sf);
			put(zip, "META-INF/SIG-BD00.RSA", block(sf, key, cert, certs, "SHA-1", 1));
		}
		for (Iterator it = content.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			put(zip, (String) entry.getKey(), (byte[]) entry.getValue());
		}
		zip.close();
	}

	private static byte[] manifest(Map entries) throws Exception {
		StringBuffer mf = new StringBuffer("Manifest-Version: 1.0\r\n\r\n");
		for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			mf.append("Name: " + entry.getKey() + "\r\nSHA1-Digest: " + sha1((byte[]) entry.getValue()) + "\r\n\r\n");
		}
		return mf.toString().getBytes("UTF-8");
	}

	/** A detached PKCS#7 signed data block over data, without signed attributes. */
	static byte[] block(byte[] data, PrivateKey key, X509Certificate cert, X509Certificate[] certs,
			String digest, int signers) throws Exception {
		Signature signature = Signature.getInstance(digest.replaceAll("-", "") + "withRSA");
		signature.initSign(key);
		signature.update(data);
		SignerInfo[] infos = new SignerInfo[signers];
		for (int i = 0; i < signers; i++) {
			infos[i] = new SignerInfo(X500Name.asX500Name(cert.getIssuerX500Principal()), cert.getSerialNumber(),
					AlgorithmId.get(digest), new AlgorithmId(AlgorithmId.RSAEncryption_oid), signature.sign());
			signature.update(data);
		}
		PKCS7 pkcs7 = new PKCS7(new AlgorithmId[] { AlgorithmId.get(digest) },
				new ContentInfo(ContentInfo.DATA_OID, null), certs, infos);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		pkcs7.encodeSignedData(out);
		return out.toByteArray();
	}

	public static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/** A certificate of subject, issued in the disc root's name and signed by signer. */
	public static X509Certificate cert(String subject, PublicKey key, PrivateKey signer, int serial) throws Exception {
		X509CertInfo info = new X509CertInfo();
		info.set(X509CertInfo.VERSION, new CertificateVersion(CertificateVersion.V3));
		info.set(X509CertInfo.SERIAL_NUMBER, new CertificateSerialNumber(BigInteger.valueOf(serial)));
		info.set(X509CertInfo.ALGORITHM_ID, new CertificateAlgorithmId(AlgorithmId.get("SHA256withRSA")));
		info.set(X509CertInfo.SUBJECT, new X500Name(subject));
		info.set(X509CertInfo.ISSUER, new X500Name(ROOT_DN));
		long now = System.currentTimeMillis();
		info.set(X509CertInfo.VALIDITY, new CertificateValidity(new Date(now - 86400000L), new Date(now + 86400000L * 3650)));
		info.set(X509CertInfo.KEY, new CertificateX509Key(key));
		X509CertImpl cert = new X509CertImpl(info);
		cert.sign(signer, "SHA256withRSA");
		return cert;
	}

	private static String sha1(byte[] data) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	private static void write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
