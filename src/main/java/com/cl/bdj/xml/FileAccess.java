/*
 * Plain data holder: its public fields start as no read, no write and a null path until set.
 */
package com.cl.bdj.xml;

/**
 * One file a credential of the permission request file names, with the access it grants; the
 * path is relative to the storage root.
 */
public class FileAccess {
	public boolean m_bRead = false;
	public boolean m_bWrite = false;
	public String m_szFilePath = null;
}
