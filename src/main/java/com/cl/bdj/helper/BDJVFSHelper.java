package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

/**
 * VFS operation helper class for invoking native VFS operations.
 */
public final class BDJVFSHelper {
    /** Main VFS. */
    public static final int VFS_ROOTTYPE_VFS = 1;

    /** ADA root type. */
    public static final int VFS_ROOTTYPE_ADA = 2;

    /** BUDA VFS. */
    public static final int VFS_ROOTTYPE_BUDA = 3;

    /** The VFS state. */
    private static int VFSState = 1;

    /** BDJVFSHelper instance control. */
    private static BDJVFSHelper s_instance = null;

    /** Synchronization object for class function call. */
    private static final Object Lock = new Object();

    /** BDJVFSHelper instance control. */
    private static Object InstanceLock = new Object();

    /**
     * BDJVFSHelper class default constructor.
     */
    private BDJVFSHelper() {
    }

    /**
     * Gets the single instance of BDJVFSHelper, creating it on first use.
     * 
     * @return the BDJVFSHelper object instance.
     */
    public static BDJVFSHelper getInstance() {
        // InstanceLock makes the null check and the creation one step, so concurrent first calls
        // create only one instance.
        synchronized (InstanceLock) {
            if (s_instance == null) {
                s_instance = new BDJVFSHelper();
            }
        }
        // s_instance is assigned only inside the block above and never reset. Reading it after the
        // lock is released therefore always returns the same instance.
        return s_instance;
    }

    /**
     * Invoke native method to get result.
     * 
     * @return result value.
     */
    public synchronized int getResult() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The lock order here is this instance's monitor, then the shared native lock. Code
            // that holds the native lock must not then call these synchronized methods, or the two
            // orders can deadlock.
            return pGetResult(contextID);
        }
    }

    /**
     * Invoke native method to get storage root.
     * 
     * @param rootType
     *            root type.
     * @return disc storage root.
     */
    public synchronized String getStorageRoot(int rootType) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetStorageRoot(contextID, rootType);
        }
    }

    /**
     * Set attribute of Read only with file path.
     * 
     * @param filePath
     *            file path.
     * @param readOnly
     *            Read only flags.
     * @return native result value.
     */
    public synchronized int setFileReadOnly(String filePath, boolean readOnly) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetFileReadOnly(contextID, filePath, readOnly);
        }
    }

    /**
     * Determines whether the file is Read only by its path.
     * 
     * @param filePath
     *            the file path.
     * @return true if the file is Read only.
     */
    public synchronized boolean getFileReadOnly(String filePath) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetFileReadOnly(contextID, filePath);
        }
    }

    /**
     * Gets the disabled clips.
     * 
     * @return the disabled clips.
     */
    public synchronized String[] getDisabledClips() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetDisabledClips(contextID);
        }
    }

    /**
     * Check whether the file exists.
     * 
     * @param filePath
     *            full path on the disc.
     * @return true if the file exists.
     */
    public synchronized boolean isFileExist(String filePath) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsFileExist(contextID, filePath);
        }
    }

    /**
     * Gets the free space for the directory represented by the folder dirPath.
     * 
     * @param dirPath
     *            the path of destination directory.
     * @return the free space.
     */
    public synchronized long getDirFreeSpace(String dirPath) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Free and total space are separate native calls, so a pair read one after the other
            // may not describe the same moment.
            return pGetDirFreeSpace(contextID, dirPath);
        }
    }

    /**
     * Gets the total space for the directory represented by the folder dirPath.
     * 
     * @param dirPath
     *            the path of destination directory.
     * @return the total space.
     */
    public synchronized long getDirTotalSpace(String dirPath) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetDirTotalSpace(contextID, dirPath);
        }
    }

    /**
     * Determines whether the current BUMSF matches the input value.
     * 
     * @param sourcePath
     *            path of source file.
     * @param expectedBumsf
     *            expected bumsf value.
     * @return true if match.
     */
    public synchronized boolean isMatchCurrentBUMSF(String sourcePath, String expectedBumsf) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsMatchCurrentBUMSF(contextID, sourcePath, expectedBumsf);
        }
    }

    /**
     * Verify binding unit.
     * 
     * @param sourcePath
     *            path of source file.
     * @param buId
     *            BU Id verification file.
     * @return true if BU verify succeed.
     */
    public synchronized boolean verifyBindingUnit(String sourcePath, String buId) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pVerifyBindingUnit(contextID, sourcePath, buId);
        }
    }

    /**
     * Invoke native method to request VFS updating.
     * 
     * @param sourcePath
     *            path of source file.
     * @param targetPath
     *            path of destination directory.
     * @param flag
     *            the flag passed to the native update.
     * @return native result value.
     */
    public synchronized int requestVFSUpdating(String sourcePath, String targetPath, boolean flag) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pRequestVFSUpdating(contextID, sourcePath, targetPath, flag);
        }
    }

    /**
     * Create directories for Credential storage.
     * 
     * @param type
     *            dir type.
     * @param name
     *            path of source file.
     * @return native result value.
     */
    public synchronized int createCredentialDirs(int type, String name) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pCreateCredentialDirs(contextID, type, name);
        }
    }

    /**
     * Sets the state of VFS.
     * 
     * @param state
     *            Current state
     */
    public synchronized void setVFSState(int state) {
        // VFSState is static but guarded by the instance monitor. That stays consistent only
        // because getInstance hands out a single instance.
        VFSState = state;
    }

    /**
     * Gets the current state of VFS.
     * 
     * @return Current VFS state
     */
    public synchronized int getVFSState() {
        // This returns 1 until setVFSState is first called.
        return VFSState;
    }

    /**
     * Gets the BU root cert.
     * 
     * @return the root cert
     */
    public synchronized byte[] getBURootCert() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The certificate bytes are returned as native code gives them; nothing is copied
            // here.
            return pGetBURootCert(contextID);
        }
    }

    /**
     * Check integrity of the disc.
     * 
     * @param uriPath
     *            the url path.
     * @return true if the disc content is integrity.
     */
    public synchronized boolean CheckIntegrity(String uriPath) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pCheckIntegrity(contextID, uriPath);
        }
    }

    /**
     * Return to disc package and restart the current title.
     * 
     * @param updateSuccess
     *            flag passed to the title restart.
     */
    public void returnToDiscPackage(boolean updateSuccess) {
        // This method serializes on Lock, not on the instance monitor. requestVFSUpdating then
        // takes the instance monitor and the native lock, giving the order Lock, instance, native
        // lock.
        synchronized (Lock) {
            try {
                // Null source and target paths with a false flag go to the native update. Its
                // result is not checked, so the restart below runs whatever it returns.
                requestVFSUpdating(null, null, false);

                // The cast requires the service context of the current xlet context to be a
                // TitleContext. If it is not, the ClassCastException is caught below and no
                // restart happens.
                TitleContext tc = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(
                        MainXletContext.getCurrentContext());
                // This restarts the title currently selected in that context, with updateSuccess
                // passed as the second argument of TitleContext.start.
                tc.start((Title) tc.getService(), updateSuccess);
            } catch (Exception e) {
                // Any exception from the update, the lookup or the restart is logged and not
                // rethrown, so the caller gets no signal of failure.
                BDJTrace.error(e.getMessage());
            } finally {
                // This is logged in finally, so the message appears even when the restart failed.
                BDJTrace.info("Restart title");
            }
        }
    }

    /**
     * Invoke native method to get result.
     * 
     * @param contextID
     *            current context id of XLet.
     * @return result value.
     */
    private synchronized native int pGetResult(long contextID);

    /**
     * Invoke native method to get storage root directory.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param rootType
     *            the root type.
     * @return the storage root directory.
     */
    private synchronized native String pGetStorageRoot(long contextID, int rootType);

    /**
     * Invoke native method to set attribute of read only file.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param filePath
     *            the file path.
     * @param readOnly
     *            the read only flag.
     * @return native result value.
     */
    private synchronized native int pSetFileReadOnly(long contextID, String filePath, boolean readOnly);

    /**
     * Invoke native method to determines whether the file is Read only.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param filePath
     *            the file path.
     * @return true if the file is Read only.
     */
    private synchronized native boolean pGetFileReadOnly(long contextID, String filePath);

    /**
     * Gets the disabled clips.
     * 
     * @param contextID
     *            current context id of XLet.
     * @return the disabled clips.
     */
    private synchronized native String[] pGetDisabledClips(long contextID);

    /**
     * Check whether the file exists.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param filePath
     *            full path on the disc.
     * @return true if the file exists.
     */
    private synchronized native boolean pIsFileExist(long contextID, String filePath);

    /**
     * Invoke native method to get free space for the directory of VFS.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param dirPath
     *            the directory path.
     * @return the free space.
     */
    private synchronized native long pGetDirFreeSpace(long contextID, String dirPath);

    /**
     * Invoke native method to get total space of the directory of VFS.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param dirPath
     *            the directory path.
     * @return the total space.
     */
    private synchronized native long pGetDirTotalSpace(long contextID, String dirPath);

    /**
     * Invoke native method to determine whether the current BUMSF matches the
     * input value.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param sourcePath
     *            path of source file.
     * @param desPath
     *            expected bumsf value.
     * @return true if match.
     */
    private synchronized native boolean pIsMatchCurrentBUMSF(long contextID, String sourcePath, String desPath);

    /**
     * Invoke native method to verify binding unit.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param sourcePath
     *            the source path.
     * @param userData
     *            the user data.
     * @return true if BU verify succeed.
     */
    private synchronized native boolean pVerifyBindingUnit(long contextID, String sourcePath, String userData);

    /**
     * Invoke native method to request VFS updating.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param sourcePath
     *            path of source file.
     * @param desPath
     *            path of destination directory.
     * @param flag
     *            the flag passed to the native update.
     * @return native result value.
     */
    private synchronized native int pRequestVFSUpdating(long contextID, String sourcePath, String desPath, boolean flag);

    /**
     * Invoke native method to create credential directories.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param rootType
     *            the root type.
     * @param userData
     *            the user data.
     * @return native result value.
     */
    private synchronized native int pCreateCredentialDirs(long contextID, int rootType, String userData);

    /**
     * Gets the BU root certificate.
     * 
     * @param contextID
     *            current context id of XLet.
     * @return the BU root certificate.
     */
    private synchronized native byte[] pGetBURootCert(long contextID);

    /**
     * Check integrity of the disc.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param uriPath
     *            the url path.
     * @return true if the disc content is integrity.
     */
    private synchronized native boolean pCheckIntegrity(long contextID, String uriPath);
}
