/*
 * Extends HEventRepresentation with a key code that the constructor fixes and getId returns;
 * isSupported reports true whatever the code is.
 */
package com.cl.bdj.ui.helper;

import org.havi.ui.event.HEventRepresentation;

/**
 * The representation of one supported remote control key; HRcCapabilities fills in its string,
 * colour, symbol and type.
 */
public class HEventRepresentationHelper extends HEventRepresentation
{
	private final int m_keyCode;

	public HEventRepresentationHelper(int keyCode)
	{
		super();
		m_keyCode = keyCode;
	}

	/**
	 * The key code this representation is for.
	 */
	public int getId()
	{
		return m_keyCode;
	}

	/**
	 * Made only for the keys HRcCapabilities supports.
	 */
	public boolean isSupported()
	{
		return true;
	}
}
