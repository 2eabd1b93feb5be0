/*
 * Wraps a modulus and a public exponent as a java.security RSAPublicKey, so that it can be handed
 * to Signature.initVerify as OnlineSignature.verify does.
 */
package com.cl.bdj.security;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

/**
 * An RSA public key made of its modulus and public exponent, as the online certificate holds it.
 */
public final class RSAPublicKey implements java.security.interfaces.RSAPublicKey {
	private static final long serialVersionUID = 1L;

	private final BigInteger m_Modulus;
	private final BigInteger m_PublicExponent;

	public RSAPublicKey(BigInteger Modulus, BigInteger PublicExponent) {
		m_Modulus = Modulus;
		m_PublicExponent = PublicExponent;
	}

	public BigInteger getModulus() {
		return m_Modulus;
	}

	public BigInteger getPublicExponent() {
		return m_PublicExponent;
	}

	public String getAlgorithm() {
		return "RSA";
	}

	public String getFormat() {
		return "X.509";
	}

	// X.509 SubjectPublicKeyInfo encoding, or null for a key that is not a valid RSA key
	public byte[] getEncoded() {
		try {
			// The encoding is rebuilt by the platform's RSA KeyFactory on every call, in the X.509
			// form getFormat names; any exception there gives null.
			return KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(m_Modulus, m_PublicExponent)).getEncoded();
		} catch (Exception e) {
			return null;
		}
	}
}
