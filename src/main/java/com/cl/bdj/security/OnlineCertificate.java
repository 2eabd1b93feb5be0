/*
 * Parses an 848-byte online certificate, and the constructor verifies its SHA1withRSA signature
 * against a fixed root key before the object can exist. CertificateInfo decodes bytes 40 to 847
 * into the owner ID, owner name, owner modulus and the signature that covers bytes 0 to 591. Once
 * built, the owner modulus with exponent 65537 backs getOwnerPublicKey and verify, which checks
 * caller content signed by that owner.
 */
package com.cl.bdj.security;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

public final class OnlineCertificate {
	private final String m_TypeIndicator;
	private final String m_VersionNumber;
	
	private final byte[] m_Reserved = new byte[32];
	private final CertificateInfo m_OnlineCertificate;
	
	public OnlineCertificate(byte[] Data) throws SecurityException {
		
		if(848 != Data.length) {
			throw new SecurityException("Data length is incorrect!");
		}
		
		// Type Indicator
		m_TypeIndicator = new String(Data ,0 ,4);
		if(false == m_TypeIndicator.equals("OCRT")) {
			throw new SecurityException("Type indicator is incorrect!");
		}
		
		// Version number
		m_VersionNumber = new String(Data ,4 ,4);
		if(false == m_VersionNumber.equals("0200")) {
			throw new SecurityException("Version number is incorrect!");
		}
		
		System.arraycopy(Data, 8, m_Reserved, 0, 32);
		
		// Certificate Information
		byte[] CertificateInfoData = new byte[808];
		// The 808 bytes left after the 40-byte header of tag, version and reserved bytes all go to
		// CertificateInfo.
		System.arraycopy(Data, 40, CertificateInfoData, 0, 808);
		m_OnlineCertificate = new CertificateInfo(CertificateInfoData);
		
		// Verify Online Certificate
		byte[] Content = new byte[592];
		BigInteger ExponentVal = new BigInteger(new byte[]{0x01,0x00,0x01});
		BigInteger ModulusVal = null;
		// The signed content is 592 bytes: the 40-byte header plus the first 552 bytes of the
		// certificate information. It stops where the 256-byte signature begins at info offset
		// 552, and 592 + 256 = 848.
		System.arraycopy(Data, 0, Content, 0, Content.length);		
		
		// Root RSA modulus (placeholder)
		byte[] PublicKey = new byte[] {0x00,0x01,0x02,0x03};
		ModulusVal = new BigInteger(PublicKey);
			
		
		RSAPublicKey publickey = null;
		try {
			Signature OnlineCertificate = Signature.getInstance("SHA1withRSA");
			publickey = new RSAPublicKey(ModulusVal, ExponentVal);
			OnlineCertificate.initVerify(publickey);
			OnlineCertificate.update(Content);
			if(OnlineCertificate.verify(m_OnlineCertificate.m_CertificateSignature)) {		
			
			} else {
				// A failed check or any signature-library exception becomes a SecurityException,
				// so a constructed OnlineCertificate has always passed this verification.
				throw new SecurityException("OnlineCertificate Verification Failed!");
			}
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new SecurityException("NoSuchAlgorithmException");
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw new SecurityException("InvalidKeyException");
		} catch (SignatureException e) {
			e.printStackTrace();
			throw new SecurityException("SignatureException");
		}	
		
	}
	
	// Return the Content Owner ID value of Certificate
	public final int getOwnerID() {
		return m_OnlineCertificate.m_ContentOwnerID;
	}
	
	// Return the Public key of Certificate
	public final RSAPublicKey getOwnerPublicKey() {
		// A new key object is built on each call from the stored owner modulus.
		return new RSAPublicKey(m_OnlineCertificate.m_Modulus, new BigInteger(new byte[] {1,0,1}));
	}
	
	public boolean verify(byte[] Content,byte[] SignatureBytes) {
		
		Signature OnlineCertificate = null;
		try {
			OnlineCertificate = Signature.getInstance("SHA1withRSA");
			RSAPublicKey OwnerKey = new RSAPublicKey(m_OnlineCertificate.m_Modulus, new BigInteger(new byte[] {1,0,1}));
			OnlineCertificate.initVerify(OwnerKey);
			OnlineCertificate.update(Content);
			return OnlineCertificate.verify(SignatureBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		
		// Any library exception is printed and the method returns false, so callers cannot tell a
		// bad signature from a setup failure.
		return false;
	}
	
	private final class CertificateInfo {
		final int m_CertificateVersion;
		final int m_ContentOwnerID;
		final byte[] m_Reserved = new byte[32];
		final String m_OwnerName;
		final BigInteger m_Modulus;							// Modulus of Owner's RSA public key
		final byte[] m_CertificateSignature = new byte[256];// RSA 2048 Signature
		
		public CertificateInfo(byte[] Data) throws SecurityException {
			// Certificate Version
			int HValve = Data[0] << 24;
			HValve |=Data[1] << 16;
			HValve |=Data[2] << 8;
			HValve |=Data[3];
			m_CertificateVersion = HValve;
			
			// Only certificate version 0 is accepted.
			if(0 != this.m_CertificateVersion) {
				throw new SecurityException("Certificate Version number is incorrect!");
			}
			
			// Content Owner ID
			HValve = Data[4] << 24;
			HValve |=(Data[5] & 0xFF) << 16;
			HValve |=(Data[6] & 0xFF) << 8;
			HValve |=Data[7] & 0xFF;
			m_ContentOwnerID = HValve;
			
			System.arraycopy(Data, 8, m_Reserved, 0, 32);
			// The owner name is the 256 bytes at info offset 40, decoded with the platform default
			// charset, so any trailing bytes stay in the string as characters.
			m_OwnerName = new String(Data ,40 ,256);
			// The 256 modulus bytes are copied behind a leading zero byte so that BigInteger reads
			// them as a positive value even when the top bit is set.
			byte[] ModulusByte = new byte[257];
			System.arraycopy(Data, 296, ModulusByte, 1, 256);
			m_Modulus = new BigInteger(ModulusByte);
			
			System.arraycopy(Data, 552, m_CertificateSignature, 0, 256);
		}
	}
}
