package org.bluray.storage;

import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.media.MediaErrorHandler;

/**
 * StorageManager.java
 * StorageManager class
 * implemented singleton pattern
 */
public class StorageManager {
	private static StorageManager s_instance = null; // unique instance
	private BDJVFSHelper m_vfsHelper = null;
	private static Object InstanceLock = new Object();
	
	/**
	 * Creates the StorageManager
	 */
	protected StorageManager() {
		m_vfsHelper = BDJVFSHelper.getInstance();
	}
	
	/**
	 * Get StorageManager instance
	 * @return StorageManager
	 */
	public static StorageManager getInstance() {
		// Creation happens under InstanceLock, so concurrent first calls still build only one
		// StorageManager.
		synchronized (InstanceLock) {
			if (s_instance == null) {
				s_instance = new StorageManager();
			}
		}
		return s_instance;
	}
	
	/**
	 * Get the Data Area Information about the data area used by Bindingunit.
	 * @return DataAreaInfo
	 */
	public DataAreaInfo getBindingunitDataAreaInfo() {
		return getDataAreaInfo(3);
	}
	
	/**
	 * Get the Data Area Information about the data area used by Persistent.
	 * @return DataAreaInfo
	 */
	public DataAreaInfo getPersistentDataAreaInfo() {
		return getDataAreaInfo(2);
	}
	
	/**
	 * Get information about storage
	 * @param area data area
	 * @return DataAreaInfo
	 */
	private DataAreaInfo getDataAreaInfo(int area)
	{
		// Both sizes come from the same storage root; the helper's status is read once, after all
		// three calls.
		String strStorageRoot = m_vfsHelper.getStorageRoot(area);
		long lTotalSpace = m_vfsHelper.getDirTotalSpace(strStorageRoot);
		long lFreeSpace = m_vfsHelper.getDirFreeSpace(strStorageRoot);
		
		int nResult = m_vfsHelper.getResult();
		// On failure the sizes are dropped and null is returned, so callers must handle a null
		// DataAreaInfo.
		if (!MediaErrorHandler.isSucceeded(nResult)) {
			MediaErrorHandler.errorTrace(nResult);
			return null;
		}
			
		return new DataAreaInfoImp(lTotalSpace, lFreeSpace);
	}

}
