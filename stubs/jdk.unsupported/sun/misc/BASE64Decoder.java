/*
 * Stand-in for a class of the player's own Java runtime, which the standard JDK lacks: Base64
 * decoding for com.cl.bdj.xml.CredentialInfo. Compiled into jdk.unsupported with --patch-module;
 * hands on to java.util.Base64 (its MIME decoder, which skips line breaks).
 */
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder
{
	public byte[] decodeBuffer(String s) throws IOException
	{
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
