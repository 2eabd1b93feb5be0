/*
 * Stand-in for a class of the player's own Java runtime, which the standard JDK lacks: Base64
 * encoding for com.cl.bdj.xml.CredentialInfo. Compiled into jdk.unsupported with --patch-module;
 * hands on to java.util.Base64.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder
{
	public String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}
}
