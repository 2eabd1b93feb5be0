/*
 * Answers two questions about the disc's time stamp by passing the native context id, and for the
 * validity check a revocation date, to native code. One lazily created instance serves every
 * caller, and each native call runs under the lock MainXletContext shares with the other helpers.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * Asks the player about the time stamps of the disc's online security data.
 */
public final class BDJMessageHelper {

    private static BDJMessageHelper s_instance = null;

    private static Object InstanceLock = new Object();

    private BDJMessageHelper() {
    }

    public static BDJMessageHelper getInstance() {
        // Both the null check and the creation sit inside InstanceLock, so threads racing on the
        // first call still get a single instance.
        synchronized (InstanceLock) {
            if (null == s_instance) {
                s_instance = new BDJMessageHelper();
            }
        }
        return s_instance;
    }

    /**
     * True when the disc's time stamp is the reserved value, which counts as online capable when
     * the disc has no online certificate files.
     */
    public boolean isTimeStampReserved() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsTimeStampReserved(nCtx);
        }
    }

    /**
     * True when the disc's time stamp is still before the given revocation date of a revocation
     * list entry.
     */
    public boolean isTimeStampValid(int date) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsTimeStampValid(nCtx, date);
        }
    }

    private static native boolean pIsTimeStampReserved(long nCtx);

    private static native boolean pIsTimeStampValid(long nCtx, int date);
}
