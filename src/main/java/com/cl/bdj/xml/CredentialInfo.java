/*
 * Holds one credential parsed from a permission request or manifest and checks its signature.
 * verifySignature rebuilds a byte message from the credential's fields, the caller's org and app
 * IDs and the current root certificate. It then finds the signer certificate in the context's
 * PKCS7 data and verifies the Base64 signature against it. intToByteArray and numberOfLeadingZeros
 * produce the short big-endian integers used in that message.
 */
package com.cl.bdj.xml;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.DERReader;
import com.cl.bdj.jar.IssuerAndSerialNumber;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public final class CredentialInfo {
	/* 0x00: persistentfilecredential, 0x01: bd-bindingunitareacredential */
	public  byte m_usage = -1;
	
	public  int m_grantorid = -1;
	public  String m_expirationdate = null;
	
	public  ArrayList m_FileList = new ArrayList();
	public  ArrayList m_ReadPermList = new ArrayList();
	public  ArrayList m_WritePermList = new ArrayList();
	public  String m_signature = null;
	public  String m_certchainfield = null;
	
	// SHA1 digest of the signed credential data
	private String m_Digest = null;
	public int m_credentialID = -1;
	public String m_grantorHash = null;

	private static MessageDigest md = null;

	//首次实例化时创建共用的SHA-1摘要对象
	public CredentialInfo() {
		// If getInstance fails, md stays null and the next constructor tries again.
		if(null == md) {
			try {
				md = MessageDigest.getInstance("SHA-1");
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} 
	}
	
	public void setGrantorHash(String grantorHash) {
		m_grantorHash = grantorHash;
	}

	public void resetDigest() {
		m_Digest = null;
	}

	/**
	 * Checks the signature once and caches the Base64 SHA-1 of the signed bytes in m_Digest; while
	 * m_Digest is set, later calls skip the check and return false until resetDigest clears it.
	 * The message is: the usage byte, orgID in 4 bytes, the low 2 bytes of appID, the SHA-1 of the
	 * current root certificate, grantorid, the decoded grantor hash and the expiration text. Then,
	 * for each file, it adds the read and write text, a 2-byte name length and the name.
	 */
	public boolean verifySignature(int orgID, int appID, MainXletContext ctx) throws Exception {
		boolean bValid = false;

		DERReader dr = new DERReader(new BASE64Decoder().decodeBuffer(m_certchainfield));
		// 0x10 is the DER SEQUENCE tag; its content gives the issuer and serial number used to
		// look up the signer certificate.
		IssuerAndSerialNumber info = new IssuerAndSerialNumber(dr.read(0x10));
		X509Certificate spcert = ctx.m_PKCS7SignedData.getX509Certificate(info.getIssuer(), info.getSerialNumber());
		// Without a grantorHash attribute, the hash is the Base64 SHA-1 of the root reached by
		// walking issuers up from the signer.
		if (null == m_grantorHash) {
			MessageDigest hashAlgo = MessageDigest.getInstance("SHA1");
			X509Certificate rootCert = findRootCertificate(spcert, ctx.m_PKCS7SignedData.getX509Certificates());
			m_grantorHash = (new BASE64Encoder()).encode(hashAlgo.digest(rootCert.getEncoded()));
		}
		if (null == m_Digest) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(m_usage);
			baos.write(intToByteArray(orgID));
			byte[] tmpBytes = intToByteArray(appID);
			int ll = tmpBytes.length / 2;
			// For a 4-byte array ll is 2, so this writes bytes 2 and 3: appID 0x12345 contributes
			// 0x23 0x45.
			baos.write(tmpBytes, ll, ll);
			baos.write(md.digest(AppsDatabaseHelper.getCurrentRootCert()));
			baos.write(intToByteArray(m_grantorid));
			baos.write((new BASE64Decoder()).decodeBuffer(m_grantorHash));
			baos.write(m_expirationdate.getBytes());

			for(int i = 0; i < m_FileList.size(); i++) {
				// The read and write lists are indexed by file position, so each needs at least as
				// many entries as m_FileList.
				baos.write(((String)m_ReadPermList.get(i)).getBytes());
				baos.write(((String)m_WritePermList.get(i)).getBytes());
				tmpBytes = intToByteArray(((String)m_FileList.get(i)).length());
				ll = tmpBytes.length / 2;
				baos.write(tmpBytes, ll, ll);
				baos.write(((String)m_FileList.get(i)).getBytes());
			}
			// verify the signature
			Signature sig = Signature.getInstance(spcert.getSigAlgName());
			sig.initVerify(spcert);
			byte[] digestMessage = baos.toByteArray();
			baos.close();
			sig.update(digestMessage);
			bValid = sig.verify((new BASE64Decoder()).decodeBuffer(m_signature));
			m_Digest = (new BASE64Encoder()).encode(MessageDigest.getInstance("SHA1").digest(digestMessage));
		}
		return bValid;
	}

	/**
	 * Follows issuer names upward, returning the first self-signed certificate, or the last one
	 * reached when no listed CA's subject matches its issuer.
	 */
	public static X509Certificate findRootCertificate(X509Certificate cert, X509Certificate[] cacerts) {
		if (cert.getIssuerDN().equals(cert.getSubjectDN())) return cert;
		for(int i = 0; i < cacerts.length; i++) {
			if (cert.getIssuerDN().equals(cacerts[i].getSubjectDN())) {
				return findRootCertificate(cacerts[i], cacerts);
			}
		}
		return cert;
	}

	/**
	 * Binary search for the highest set bit: for val 1, n gains 16, 8, 4 and 2 to reach 31, and
	 * the final top bit is 0, so the result is 31.
	 */
	private static int numberOfLeadingZeros(int val) {
		int x = val;
		if (x == 0) return 32;
		int n = 1;
		if (x >>> 16 == 0) { n += 16; x <<= 16; }
		if (x >>> 24 == 0) { n +=  8; x <<=  8; }
		if (x >>> 28 == 0) { n +=  4; x <<=  4; }
		if (x >>> 30 == 0) { n +=  2; x <<=  2; }
		n -= x >>> 31;
		return n;
	}

	/**
	 * Writes floor(bits/8)+1 low bytes big-endian at the end of a 4-byte array: 300 gives 00 00 01
	 * 2C, 128 gives 00 00 00 80, and 0 writes one zero byte. For negatives, the count comes from
	 * ~val and the upper bytes stay zero, so -1 gives 00 00 00 FF.
	 */
	private static byte[] intToByteArray(int val) {
		byte[] data = new byte[4];
		int x = val;
		if (x < 0)
			x = ~x;
		int numBytes = ((40-numberOfLeadingZeros(x)) >> 3);
		for(int i = 0; i < numBytes; i++)
			data[3-i] = (byte) (val >>> (i*8));
		return data;
	}
}
