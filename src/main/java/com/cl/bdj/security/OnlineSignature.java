/*
 * Keeps the trailing 256-byte signature of a signature file's bytes and checks it with SHA1withRSA
 * against the content and RSA key it is given.
 */
package com.cl.bdj.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * The online signature file: its last 256 bytes are the RSA 2048 signature (SHA1withRSA) that the
 * content owner made over the disc root certificate.
 */
public final class OnlineSignature {
	private final byte[] m_Signature = new byte[256];		// RSA 2048 Signature

	public OnlineSignature(byte[] Data) throws SecurityException {
		if(Data.length < m_Signature.length) {
			throw new SecurityException("Data length is incorrect!");
		}
		// Only the last 256 bytes are kept; e.g. 300 bytes of Data copy bytes 44 to 299, and fewer
		// than 256 bytes throw SecurityException.
		System.arraycopy(Data, Data.length - m_Signature.length, m_Signature, 0, m_Signature.length);
	}

	// True when the signature matches Content under the given key
	public boolean verify(byte[] Content, RSAPublicKey Key) {
		try {
			Signature OnlineSignature = Signature.getInstance("SHA1withRSA");
			OnlineSignature.initVerify(Key);
			OnlineSignature.update(Content);
			return OnlineSignature.verify(m_Signature);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}
		// Reached when getting the algorithm, the key or a signature step throws; the stack trace
		// is printed and the content counts as not verified.
		return false;
	}
}
