/*
 * Throws BDJAssertionError when a condition is false; the message form first logs it through
 * BDJTrace.error.
 */
package com.cl.bdj.util;

public final class BDJAssert
{
	private BDJAssert()
	{
	}
	
	public static void doAssert(boolean assertion)
	{
		if(!assertion)
		{
			throw new BDJAssertionError();
		}
	}
	
	public static void doAssert(boolean assertion, String message)
	{
		if(!assertion)
		{
			BDJTrace.error("BD-J assertion failed: " + message);
			throw new BDJAssertionError(message);
		}
	}
}
