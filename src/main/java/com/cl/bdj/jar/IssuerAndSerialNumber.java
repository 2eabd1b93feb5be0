/*
 * Parses a DER IssuerAndSerialNumber: the issuer name SEQUENCE becomes an X500Principal and the
 * following INTEGER (tag 2) becomes the serial. PKCS7SignedData.getX509Certificate(name, serial)
 * can match both against its certificates.
 */
package com.cl.bdj.jar;

import java.io.IOException;
import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

public class IssuerAndSerialNumber extends DERReader
{
	protected byte[] m_IssuerAndSerialNumber = null;
	protected X500Principal m_Issuer = null;
	protected BigInteger m_SerialNumber = null;

	public 
	IssuerAndSerialNumber( byte[] issuerAndSerialNumber)
	throws IOException
	{
		m_IssuerAndSerialNumber = issuerAndSerialNumber;
		m_Issuer = new X500Principal( read( m_IssuerAndSerialNumber, 16));
		m_SerialNumber = new BigInteger( read( 2));
	}
	
	public X500Principal
	getIssuer()
	{
		return m_Issuer;
	}

	public BigInteger
	getSerialNumber()
	{	
		return m_SerialNumber;
	}

}
