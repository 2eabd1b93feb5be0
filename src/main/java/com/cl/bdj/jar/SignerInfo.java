/*
 * Parses the start of a DER SignerInfo, its version INTEGER and then its IssuerAndSerialNumber
 * SEQUENCE, and exposes the issuer and serial used to look up the signer's certificate.
 */
package com.cl.bdj.jar;

import java.io.IOException;
import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

public class SignerInfo extends DERReader
{
	protected byte[] m_SignerInfo = null;
	protected BigInteger m_Version = null;
	protected IssuerAndSerialNumber m_IssuerAndSerialNumber = null;

	public
	SignerInfo( byte[] signerInfo)
	throws IOException
	{
		m_SignerInfo = signerInfo;
		// Order matters here: the two-argument read starts in m_SignerInfo, and read(16) continues
		// after the version.
		m_Version = new BigInteger( read( m_SignerInfo, 2));
		m_IssuerAndSerialNumber = new IssuerAndSerialNumber( read( 16));	
	}

	public BigInteger
	getVersion()
	{
		return m_Version;
	}
	
	public X500Principal
	getIssuer()
	{
		return m_IssuerAndSerialNumber.getIssuer();
	}
	
	public BigInteger
	getSerialNumber()
	{
		return m_IssuerAndSerialNumber.getSerialNumber();
	}
}
