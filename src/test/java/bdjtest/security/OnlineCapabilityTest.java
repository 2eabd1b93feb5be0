package bdjtest.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

import org.junit.After;
import org.junit.Test;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.security.OnlineCRL;
import com.cl.bdj.security.OnlineSignature;

import bdjtest.Engine;

/**
 * INIT_TITLE's online capability check, and the online files it reads. (It reads them from
 * /VFS/CERTIFICATE as absolute paths, once per disc id: the test disc has none, and its time
 * stamp, 0, is a reserved one.)
 */
public class OnlineCapabilityTest {
	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void initTitleSetsTheOnlineCapability() throws Exception {
		System.setProperty("aacs.bluray.online.capability", "NO");
		BDJSecurityManager.CertifiedNetwork = false;
		Engine.startTitle("a");
		assertEquals("YES", System.getProperty("aacs.bluray.online.capability"));
		assertTrue(BDJSecurityManager.CertifiedNetwork);
	}

	/**
	 * The signature file holds the content owner's signature of the disc root certificate in its
	 * last 256 bytes; a revocation list of another length or form is refused.
	 */
	@Test
	public void onlineSignatureAndRevocationListAreChecked() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair owner = generator.generateKeyPair();
		RSAPublicKey key = (RSAPublicKey) owner.getPublic();
		byte[] root = "disc root certificate".getBytes("UTF-8");
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(owner.getPrivate());
		signature.update(root);
		byte[] file = new byte[40 + 256];
		System.arraycopy(signature.sign(), 0, file, 40, 256);
		OnlineSignature online = new OnlineSignature(file);
		com.cl.bdj.security.RSAPublicKey ownerKey = new com.cl.bdj.security.RSAPublicKey(key.getModulus(),
				key.getPublicExponent());
		assertTrue(online.verify(root, ownerKey));
		assertFalse(online.verify("another disc root".getBytes("UTF-8"), ownerKey));

		byte[] crl = new byte[2048];
		System.arraycopy("OCRL0200".getBytes("UTF-8"), 0, crl, 0, 8);
		assertTrue(new OnlineCRL(crl).verify(5));
		byte[] typed = (byte[]) crl.clone();
		typed[3] = 'T';
		byte[] counted = (byte[]) crl.clone();
		counted[47] = (byte) 250; // more revocations than the list holds
		byte[][] bad = new byte[][] { new byte[2047], typed, counted };
		for (int i = 0; i < bad.length; i++) {
			try {
				new OnlineCRL(bad[i]);
				fail("revocation list " + i);
			} catch (SecurityException e) {
			}
		}
	}
}
