/*
 * Static accessors that read and write GPR and PSR values and trigger the PSR103 change through
 * native calls. Each method first gets the context ID from MainXletContext. It then makes its
 * native call while holding MainXletContext.getNativeLock(), the lock GraphicsPlaneImp also takes,
 * so these calls are serialized with the other native calls guarded by that lock.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

public final class RegisterAccessHelper {
    
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private RegisterAccessHelper() {
    }

    public static int getGPR(int gprIndex) {
        long nCtx = MainXletContext.getNativeContextID();
        int value = 0;
        synchronized (MainXletContext.getNativeLock()) {
            // gprIndex goes to native code without any range check in Java.
            value = pGetGPR(nCtx, gprIndex);
        }
        return value;
    }
    
    public static void setGPR(int gprIndex, int value) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
        	pSetGPR(nCtx, gprIndex, value);
        }
    }

    public static int getPSR(int psrIndex) {
        long nCtx = MainXletContext.getNativeContextID();
        int value = 0;
        synchronized (MainXletContext.getNativeLock()) {
            value = pGetPSR(nCtx, psrIndex);
        }
        return value;
    }
    
    public static void setPSR(int psrIndex,int value) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
        	pSetPSR(nCtx, psrIndex,value);
        }
    }    

    /**
     * Takes no index or value; it only hands the context ID to the native call.
     */
    public static void triggerPSR103change() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            pTriggerPSR103change(nCtx);
        }
    }
    
    private static native int pGetGPR(long nCtx, int gprNum);
    
    private static native void pSetGPR(long nCtx, int gprNum, int value);

    private static native int pGetPSR(long nCtx, int psrNum);
    
    private static native void pSetPSR(long nCtx, int psrNum, int value);

    private static native void pTriggerPSR103change(long nCtx);
}
