/*
 * Walks a buffer of DER tag-length-value elements for the jar code. The input comes from a
 * constructor or from read(data, tag), and each read(tag) goes on from where the last one stopped,
 * so repeated calls return successive matches. The no-argument constructor leaves no input, so
 * read returns null until data is given.
 */
package com.cl.bdj.jar;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads DER encoded data one element at a time from the input its subclasses share. read(tag)
 * returns the contents of the next element with that tag number, looking inside the constructed
 * elements it passes and skipping the primitive ones; a BIT STRING comes without its unused-bits
 * byte. null means the input has no such element left.
 */
public class DERReader
{
	protected static final int BIT_STRING = 3;

	protected ByteArrayInputStream in = null;

	public
	DERReader()
	{
	}

	public
	DERReader( byte[] data)
	{
		in = new ByteArrayInputStream( data);
	}

	public
	DERReader( String filename) throws IOException
	{
		FileInputStream fis = new FileInputStream( filename);
		try
		{
			// available() is taken as the file's size; the stream keeps only the bytes actually
			// read.
			byte[] buf = new byte[fis.available()];
			int offset = 0;
			int count = 0;
			while( ( offset < buf.length) && ( -1 != ( count = fis.read( buf, offset, buf.length - offset))))
			{
				offset += count;
			}
			in = new ByteArrayInputStream( buf, 0, offset);
		}
		finally
		{
			fis.close();
		}
	}

	/**
	 * Makes data the input, then reads from its start.
	 */
	public byte[]
	read( byte[] data, int tag) throws IOException
	{
		in = new ByteArrayInputStream( data);
		return read( tag);
	}

	public byte[]
	read( int tag) throws IOException
	{
		if( null == in)
		{
			return null;
		}
		int t = -1;
		while( -1 != ( t = in.read()))
		{
			int len = readLength();
			if( tag == ( t & 0x1F))
			{
				byte[] value = new byte[len];
				// At the end of the input a read of zero bytes returns -1, so an empty element is
				// not treated as cut short.
				if( len != in.read( value, 0, len) && 0 != len)
				{
					throw new IOException( "DER element longer than its data");
				}
				if( ( BIT_STRING == tag) && ( 0 < len))
				{
					byte[] bits = new byte[len - 1];
					System.arraycopy( value, 1, bits, 0, bits.length);
					return bits;
				}
				return value;
			}
			// Constructed elements (bit 0x20 set) are not skipped: the next pass of the loop reads
			// their first child.
			if( 0 == ( t & 0x20))
			{
				in.skip( len);
			}
		}
		return null;
	}

	protected int
	readLength() throws IOException
	{
		int b = in.read();
		if( b < 0)
		{
			throw new IOException( "DER length missing");
		}
		if( b < 0x80)
		{
			return b;
		}
		// Long form: the low seven bits count the length bytes, read big-endian; 0x82 0x01 0x00
		// gives n = 2 and a length of 256.
		int n = b & 0x7F;
		if( ( 0 == n) || ( 4 < n))
		{
			throw new IOException( "Unsupported DER length");
		}
		int len = 0;
		for( int i = 0; i < n; i++)
		{
			int c = in.read();
			if( c < 0)
			{
				throw new IOException( "DER length cut short");
			}
			len = ( len << 8) | c;
		}
		return len;
	}
}
