/*
 * Reads the content type of a DER encoded ContentInfo and keeps it for getType.
 */
package com.cl.bdj.jar;

import java.io.IOException;

import sun.security.util.DerInputStream;
import sun.security.util.ObjectIdentifier;

/**
 * The contents of a PKCS#7 ContentInfo: the content type, followed by the content if any.
 */
public class ContentInfo
{
	protected ObjectIdentifier m_Type = null;

	public
	ContentInfo( byte[] contentInfo) throws IOException
	{
		// The bytes must begin with the OID; anything after it is never read.
		m_Type = new DerInputStream( contentInfo).getOID();
	}

	public ObjectIdentifier
	getType()
	{
		return m_Type;
	}
}
