/*
 * Parses a DER PKCS#7 ContentInfo whose type must be signedData into its version, digest algorithm
 * identifiers, inner content info, X.509 certificates and signer infos. Parsing walks the bytes in
 * order through the reader inherited from DERReader: the outer SEQUENCE, the content type OID, the
 * signed data SEQUENCE, then its remaining elements. Each gen method decodes one of these into an
 * array field. Lookups by index or by issuer and serial read those arrays afterwards, so they rely
 * on parsing having filled them.
 */
package com.cl.bdj.jar;

import com.cl.bdj.util.BDJTrace;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import sun.security.util.DerInputStream;
import sun.security.util.ObjectIdentifier;

public class PKCS7SignedData extends DERReader
{	
	/**
	 * OID of the PKCS#7 signedData content type, compared with the parsed OID as dotted text
	 * ignoring case.
	 */
	protected static final String SIGNEDDATA = "1.2.840.113549.1.7.2";
	protected byte[] m_Encoded = null;
	protected ObjectIdentifier m_OID = null;
	protected byte[] m_SignedData = null;
	protected BigInteger m_Version = null;
	protected AlgorithmIdentifier[] m_AlgorithmIdentifier = null;
	protected ContentInfo m_ContentInfo = null;
	protected X509Certificate[] m_Certs = null;
	protected SignerInfo[] m_SignerInfos = null;
	
	/**
	 * Reads the whole file into memory, using available() to size the buffer. An empty file skips
	 * parsing and leaves every field null.
	 */
	public 
	PKCS7SignedData( String filename) throws Exception
	{
		FileInputStream fis = new FileInputStream( filename);
		int iA = fis.available();
		if( 0 != iA)
		{		
			byte[] buf = new byte[iA];
			fis.read( buf);
			fis.close();
			in = new ByteArrayInputStream( buf);
			parseInfo();
		}
	}

	public 
	PKCS7SignedData( byte[] signedData) throws Exception
	{
		super( signedData);
		parseInfo();
	}
	
	private void
	parseInfo() throws Exception
	{
        try
        {
		    // m_Encoded holds the outer SEQUENCE's contents, and the content type OID is read from
		    // its start.
		    m_Encoded = read( 16);
		    m_OID = new DerInputStream( m_Encoded).getOID();
		    if( !SIGNEDDATA.equalsIgnoreCase( m_OID.toString()))
		    {
			    throw new Exception( "Not a signedData type");
		    }
		    m_SignedData = read( m_Encoded, 16);
		    // The two-argument read starts reading a new buffer. The one-argument reads after it
		    // continue inside m_SignedData: the version, then the digest algorithms SET (tag 17),
		    // then the content info SEQUENCE.
		    m_Version = new BigInteger( read( m_SignedData, 2));
		    // read AlgorithmIdentifiers
		    byte[] algorithmIdentifiers = null;
		    byte[] certs = null;
		    byte[] signerInfos = null;
		    byte[] bI = read( 17);
		    // Without a digest algorithm SET the method returns early, leaving content info,
		    // certificates and signer infos null.
		    if( null == bI)
		    {
			    return;
		    }
		    algorithmIdentifiers = bI;
		    m_ContentInfo = new ContentInfo( read( 16));	
		    int tag = -1;
		    // Remaining elements are told apart by their low five tag bits: 0xA0 & 0x1F is 0 for
		    // the [0] certificates, and 0x31 & 0x1F is 17 for the signer infos SET.
		    while( -1 != ( tag = in.read()))
		    {	
			    int len = readLength();
			    switch( tag & 0x1F)
			    {	
				    case 0:
				    {
					    certs = new byte[len];
					    in.read( certs);
					    break;
				    }
				    case 17:
				    {
					    signerInfos = new byte[len];
					    in.read( signerInfos);
					    break;
				    }
			    }
		    }
		    // These run only after the loop, because each one starts a new read source with the
		    // two-argument read.
		    genAlgorithmIdentifiers( algorithmIdentifiers);
		    genCertificates( certs);
		    genSignerInfos( signerInfos);	
        }
        catch( NullPointerException e)
        {
        	// A NullPointerException, for example when the certificates or signer infos block was
        	// absent and reaches a gen method as null, is logged and swallowed, leaving the later
        	// fields null.
        	BDJTrace.info( e.getMessage());
        }
	}

	public byte[] 
	getEncoded()
	{	
		return m_Encoded;
	}

	public ObjectIdentifier
	getOID()
	{
		return m_OID;
	}
	
	public BigInteger
	getVersion()
	{
		return m_Version;
	}

	private void
	genAlgorithmIdentifiers( byte[] algorithmIdentifiers)
	throws IOException
	{
		// Collects every SEQUENCE in the SET: the first through the two-argument read, the rest
		// through read(16) until it returns null.
		List algIntList = new ArrayList();
		byte[] temp = read( algorithmIdentifiers, 16);
		do
		{
			algIntList.add( new AlgorithmIdentifier( temp));
			temp = read( 16);
		}
		while( null != temp);	
		m_AlgorithmIdentifier = (AlgorithmIdentifier[])algIntList.toArray( new AlgorithmIdentifier[algIntList.size()]);
	}
	
	public AlgorithmIdentifier[]
	getAlgorithmIdentifiers()
	{
		return m_AlgorithmIdentifier;
	}
	
	public AlgorithmIdentifier
	getAlgorithmIdentifier( int index)
	throws IndexOutOfBoundsException
	{
		// Only the upper bound is checked, so a negative index raises the array's own
		// ArrayIndexOutOfBoundsException.
		if( m_AlgorithmIdentifier.length <= index)
		{
			throw new IndexOutOfBoundsException( m_AlgorithmIdentifier.length + " <= " + index);
		}
		return m_AlgorithmIdentifier[index];
	}
	
	public ObjectIdentifier
	getContentType()
	{
		return m_ContentInfo.getType();
	}
	
	private void
	genCertificates( byte[] certBytes) throws Exception
	{
		CertificateFactory certFac = CertificateFactory.getInstance( "X.509");
		// Decodes all certificates concatenated in the [0] block contents, keeping their order.
		Collection certs = certFac.generateCertificates( new ByteArrayInputStream( certBytes));
		m_Certs = (X509Certificate[])certs.toArray( new X509Certificate[certs.size()]);
	}
	
	public X509Certificate[]
	getX509Certificates()
	{
		return m_Certs;
	}
	
	public X509Certificate 
	getX509Certificate( int index)
	throws IndexOutOfBoundsException
	{
		if( index >= m_Certs.length)
		{
			throw new IndexOutOfBoundsException( index + " >= " + m_Certs.length);
		}
		return m_Certs[index];
	}
	
	public X509Certificate
	getX509Certificate( X500Principal name, BigInteger serial)
	{
		// Both issuer and serial must match, as a SignerInfo supplies them. Returns null when none
		// match or no certificates were parsed.
		if( ( null == m_Certs) || ( 0 == m_Certs.length))
		{
			return null;
		}
		for( int i = 0; i < m_Certs.length; i++)
		{
			if( m_Certs[i].getIssuerX500Principal().equals( name) && m_Certs[i].getSerialNumber().equals( serial))
			{
				return m_Certs[i];
			}
		}
		return null;
	}
	
	private void	
	genSignerInfos( byte[] signerInfosBytes)
	throws IOException
	{	
		List siIntList = new ArrayList();
		// Same walk as genAlgorithmIdentifiers: the first SignerInfo SEQUENCE from the SET, then
		// each following one until read returns null.
		byte[] temp = read( signerInfosBytes, 16);
		do
		{
			siIntList.add( new SignerInfo( temp));
			temp = read( 16);
		}
		while( null != temp);
		m_SignerInfos = (SignerInfo[])siIntList.toArray( new SignerInfo[siIntList.size()]);
	}

	public SignerInfo[]
	getSignerInfos()
	{
		return m_SignerInfos;
	}

	public SignerInfo
	getSignerInfo( int index) 
	throws IndexOutOfBoundsException
	{
		if( index >= m_SignerInfos.length)
		{
			throw new IndexOutOfBoundsException( index + " >= " + m_SignerInfos.length);
		}
		return m_SignerInfos[index];
	}
}
