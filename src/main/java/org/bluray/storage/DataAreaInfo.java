package org.bluray.storage;

/**
 * The size of a data area of the local storage, as StorageManager hands it out.
 */
public interface DataAreaInfo {
	/**
	 * Gets the free space of the data area (bytes)
	 * @return long
	 */
	public long getFreeSpace();

	/**
	 * Gets the total space of the data area (bytes)
	 * @return long
	 */
	public long getTotalSpace();
}
