/*
 * Checks a DER-encoded algorithm identifier by reading its leading object identifier, which throws
 * IOException when the bytes do not start with one; nothing read is kept.
 */
package com.cl.bdj.jar;

import java.io.IOException;

import sun.security.util.DerInputStream;

/**
 * The contents of an AlgorithmIdentifier: the algorithm's object identifier, then its parameters.
 */
public class AlgorithmIdentifier
{
	/**
	 * Leaves Init uncalled, so no bytes are checked.
	 */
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
		// read only to check that it starts with an object identifier
		new DerInputStream( algorithmIdentifier).getOID();
	}
}
