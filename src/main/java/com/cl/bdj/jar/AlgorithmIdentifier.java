package com.cl.bdj.jar;

import java.io.IOException;

import sun.security.util.DerInputStream;
import sun.security.util.ObjectIdentifier;

/**
 * The contents of an AlgorithmIdentifier: the algorithm's object identifier, then its parameters.
 */
public class AlgorithmIdentifier
{
	protected ObjectIdentifier m_OID = null;

	public
	AlgorithmIdentifier()
	{
	}

	public
	AlgorithmIdentifier( byte[] algorithmIdentifier) throws IOException
	{
		Init( algorithmIdentifier);
	}

	public void
	Init( byte[] algorithmIdentifier) throws IOException
	{
		m_OID = new DerInputStream( algorithmIdentifier).getOID();
	}

	public ObjectIdentifier
	getOID()
	{
		return m_OID;
	}
}
