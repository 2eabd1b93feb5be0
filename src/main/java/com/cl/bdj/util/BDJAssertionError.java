/*
 * Error thrown by BDJAssert on a failed check; the primitive and Object constructors turn the
 * value into its message by string concatenation, so null becomes "null".
 */
package com.cl.bdj.util;

public class BDJAssertionError extends Error
{
	private static final long serialVersionUID = -3909794311722168293L;

	public BDJAssertionError()
	{
		super();
	}

	public BDJAssertionError(String message)
	{
		super(message);
	}
	
	public BDJAssertionError(boolean b)
	{
		super("" + b);
	}

	public BDJAssertionError(double d)
	{
		super("" + d);
	}
	
	public BDJAssertionError(float f)
	{
		super("" + f);
	}
	
	public BDJAssertionError(int i)
	{
		super("" + i);
	}
	
	public BDJAssertionError(long l)
	{
		super("" + l);
	}
	
	public BDJAssertionError(Object object)
	{
		super("" + object);
	}
}
