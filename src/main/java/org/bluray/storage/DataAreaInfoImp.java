package org.bluray.storage;

/**
 * DataAreaInfoImp.java
 * implements org.bluray.storage.DataAreaInfo
 */
public class DataAreaInfoImp implements DataAreaInfo {
	/**
	 * Values are fixed at construction and stored as given; nothing here checks that free space
	 * stays within total space.
	 */
	private long m_lTotalSpace; // total space
	private long m_lFreeSpace; // free space
	
	/**
	 * DataAreaInfoImp constructor
	 * @param lTotalSpace total space
	 * @param lFreeSpace free space
	 */
	public DataAreaInfoImp(long lTotalSpace, long lFreeSpace) {
		m_lTotalSpace = lTotalSpace;
		m_lFreeSpace = lFreeSpace;
	}

	/**
	 * Gets total space(bytes)
	 * @return long
	 */
	public long getTotalSpace() {
		return m_lTotalSpace;
	}

	/**
	 * Gets free space(bytes)
	 * @return long
	 */
	public long getFreeSpace() {
		return m_lFreeSpace;
	}
}
