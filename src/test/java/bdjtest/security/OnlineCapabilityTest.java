/*
 * Tests the online capability check that runs when a title starts, and the parsers for the online
 * revocation list and online signature. The first test starts title a with both online flags set,
 * so the assertions show the check turned them off. The other tests build the binary inputs by
 * hand and pass them straight to OnlineCertificate, OnlineCRL and OnlineSignature. Titles share
 * engine state across tests, so tearDown exits every xlet after each test.
 */
package bdjtest.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

import org.junit.After;
import org.junit.Test;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.security.OnlineCRL;
import com.cl.bdj.security.OnlineCertificate;
import com.cl.bdj.security.OnlineSignature;

import bdjtest.Engine;

/**
 * INIT_TITLE's online capability check, and the online files it reads. (It reads them from
 * /VFS/CERTIFICATE as absolute paths, once per disc id: the test disc has none, and no time
 * stamp: not a reserved one, and every dated revocation applies to it.)
 */
public class OnlineCapabilityTest {
	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void discWithoutTimeStampHasNoOnlineCapability() throws Exception {
		// Both values are set to their "on" state before the title starts, so a pass means the
		// check reset them and not that they were never set.
		System.setProperty("aacs.bluray.online.capability", "YES");
		BDJSecurityManager.CertifiedNetwork = true;
		Engine.startTitle("a");
		assertEquals("NO", System.getProperty("aacs.bluray.online.capability"));
		assertFalse(BDJSecurityManager.CertifiedNetwork);
	}

	/** The online certificate's owner id, with a byte of 0x80, matches its revocation list entry. */
	@Test
	public void ownerIdWithAHighByteIsRevoked() throws Exception {
		Engine.start();
		// CertificateInfo is a nested class that the test cannot reach directly, so its first
		// declared constructor is taken by reflection and called with null and the info bytes.
		Constructor read = Class.forName(OnlineCertificate.class.getName() + "$CertificateInfo")
				.getDeclaredConstructors()[0];
		read.setAccessible(true);
		byte[] info = new byte[808];
		// Only byte 7 is set, and its high bit is on; the owner id read from it must come out as
		// 0x00000080 to match the list entry, where a sign-extended byte would give 0xFFFFFF80 and
		// no match.
		info[7] = (byte) 0x80;
		Object certificate = read.newInstance(new Object[] { null, info });
		Field owner = read.getDeclaringClass().getDeclaredField("m_ContentOwnerID");
		owner.setAccessible(true);
		byte[] crl = new byte[2048];
		// The list is 2048 bytes, with the header text in its first 8 bytes and the rest zero
		// except the revocation fields set below.
		System.arraycopy("OCRL0200".getBytes("UTF-8"), 0, crl, 0, 8);
		crl[47] = 1; // one revocation: owner 0x00000080, dated 1
		crl[51] = (byte) 0x80;
		crl[55] = 1;
		// verify returns false for a revoked owner; the id comes from the certificate's private
		// m_ContentOwnerID field, so the parsed owner id is what gets checked.
		assertFalse(new OnlineCRL(crl).verify(owner.getInt(certificate)));
	}

	/**
	 * The signature file holds the content owner's signature of the disc root certificate in its
	 * last 256 bytes; a revocation list of another length or form is refused.
	 */
	@Test
	public void onlineSignatureAndRevocationListAreChecked() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 2048-bit key gives a 256-byte signature, which exactly fills the last 256 bytes of the
		// 296-byte file.
		generator.initialize(2048);
		KeyPair owner = generator.generateKeyPair();
		RSAPublicKey key = (RSAPublicKey) owner.getPublic();
		byte[] root = "disc root certificate".getBytes("UTF-8");
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(owner.getPrivate());
		signature.update(root);
		// The first 40 bytes stay zero; the signature is copied to offset 40, so it ends at the
		// file's end.
		byte[] file = new byte[40 + 256];
		System.arraycopy(signature.sign(), 0, file, 40, 256);
		OnlineSignature online = new OnlineSignature(file);
		com.cl.bdj.security.RSAPublicKey ownerKey = new com.cl.bdj.security.RSAPublicKey(key.getModulus(),
				key.getPublicExponent());
		assertTrue(online.verify(root, ownerKey));
		// The same signature checked against other data must fail, so verify really compares the
		// signature with the data.
		assertFalse(online.verify("another disc root".getBytes("UTF-8"), ownerKey));

		byte[] crl = new byte[2048];
		System.arraycopy("OCRL0200".getBytes("UTF-8"), 0, crl, 0, 8);
		// A list with only its header has no revocations, so any owner id, here 5, passes.
		assertTrue(new OnlineCRL(crl).verify(5));
		byte[] typed = (byte[]) crl.clone();
		typed[3] = 'T';
		byte[] counted = (byte[]) crl.clone();
		counted[47] = (byte) 250; // more revocations than the list holds
		// Three lists that must be refused: one byte short of 2048, a changed header byte, and a
		// revocation count of 250 that the list cannot hold.
		byte[][] bad = new byte[][] { new byte[2047], typed, counted };
		for (int i = 0; i < bad.length; i++) {
			try {
				// Refusal has to come from the constructor as a SecurityException; if the
				// constructor returns, the test fails and names the list by its index.
				new OnlineCRL(bad[i]);
				fail("revocation list " + i);
			} catch (SecurityException e) {
			}
		}
	}
}
