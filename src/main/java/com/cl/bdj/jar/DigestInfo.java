/*
 * Parses a DER DigestInfo: the outer SEQUENCE's contents, then its algorithm identifier SEQUENCE,
 * then the digest as the OCTET STRING (tag 4) that follows, read in that order.
 */
package com.cl.bdj.jar;

import java.io.IOException;

public class DigestInfo extends DERReader
{
	protected byte[] m_DigestInfo = null;
	protected AlgorithmIdentifier m_DigestAlgorithm = null;
	protected byte[] m_Digest = null;
	
	public
	DigestInfo( byte[] digestInfo) throws IOException
	{	
		super( digestInfo);
		m_DigestInfo = read( 16);
		m_DigestAlgorithm = new AlgorithmIdentifier();
		m_DigestAlgorithm.Init( read( m_DigestInfo, 16));
		m_Digest = read( 4);
	}
	
	public AlgorithmIdentifier
	getDigestAlgorithm()
	{
		return m_DigestAlgorithm;
	}
	
	public byte[]
	getDigest()
	{	
		return m_Digest;
	}

}
