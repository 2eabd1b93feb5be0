/*
 * Reads the current title's application table and disc data from the player through native calls.
 * Every public method first reads the native context id from MainXletContext. It then calls its
 * native counterpart while holding the object from MainXletContext.getNativeLock(), so these calls
 * never overlap with each other or with other code that takes the same lock. Two answers arrive as
 * flat arrays of pairs, which getAvailableAppIDs and getAppCacheInfo regroup. hasApp and
 * getAvailableAppCount build on getAvailableAppIDs, so each of them queries the player afresh. The
 * class holds no state of its own.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import org.dvb.application.AppID;

/**
 * The player's application table of the current title, and the disc data that goes with it,
 * asked of the player through native methods. Applications are named by organisation id (oid)
 * and application id (aid).
 */
public final class AppsDatabaseHelper {

    /**
     * The constructor is private and never called here, so the class has no instances and is used
     * only through its static methods.
     */
    private AppsDatabaseHelper() {
    }

    /**
     * Regroups the pairs from a single native call into AppIDs: for example, {1, 2, 3, 4} gives
     * AppID(1, 2) and AppID(3, 4). The native answer must not be null, because its length is read
     * at once.
     */
    public static AppID[] getAvailableAppIDs() {
        // The context id is read before the lock is taken, and only the native call itself runs
        // inside the synchronized block.
        long nCtx = MainXletContext.getNativeContextID();
        int[] ids;
        synchronized (MainXletContext.getNativeLock()) {
            ids = pGetAvailableAppIDs(nCtx);
        }

        // the native list holds the oid and the aid of each application, one after the other
        AppID[] result = new AppID[ids.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = new AppID(ids[2 * i], ids[2 * i + 1]);
        }
        return result;
    }

    /**
     * Builds the whole AppID array just to read its length, so every call is a full native query.
     */
    public static int getAvailableAppCount() {
        return getAvailableAppIDs().length;
    }

    /**
     * Scans a fresh native query in order and answers true at the first entry whose oid and aid
     * both match, so duplicate entries change nothing. An empty table gives false. A caller that
     * tests many ids can call getAvailableAppIDs once and scan that array instead.
     */
    public static boolean hasApp(int oid, int aid) {
        AppID[] ids = getAvailableAppIDs();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].getOID() == oid && ids[i].getAID() == aid) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fully qualified name of the application's xlet class.
     */
    public static String getAppMainClass(int oid, int aid) {
        // Like every per-application getter below, this passes oid and aid straight to native code
        // without checking them against getAvailableAppIDs.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppMainClass(nCtx, oid, aid);
        }
    }

    /**
     * The directory, ending with a separator, that holds the application's JAR files.
     */
    public static String getAppJarCacheBase(int oid, int aid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppJarCacheBase(nCtx, oid, aid);
        }
    }

    /**
     * The application's base directory: a separator, the five-digit id of its JAR file and,
     * possibly, a path inside the JAR.
     */
    public static String getAppBaseDirectory(int oid, int aid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppBaseDirectory(nCtx, oid, aid);
        }
    }

    /**
     * The class path extension: entries separated by ';', empty for none.
     */
    public static String getAppClasspathExt(int oid, int aid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppClasspathExt(nCtx, oid, aid);
        }
    }

    /**
     * The application's parameters from the table, an empty array for none.
     */
    public static String[] getAppParameters(int oid, int aid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppParameters(nCtx, oid, aid);
        }
    }

    /**
     * Whether the application starts by itself when the title starts.
     */
    public static boolean isAppAutoStart(int oid, int aid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsAppAutoStart(nCtx, oid, aid);
        }
    }

    /**
     * The application's binding: bit 0 set for a title-unbound application, bit 1 for a
     * disc-unbound one (0: bound to title and disc).
     */
    public static int getAppBinding(int oid, int aid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppBinding(nCtx, oid, aid);
        }
    }

    /**
     * The directory, ending with a separator, of the disc's JAR files ("00001.jar"...).
     */
    public static String getAppCacheBase() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAppCacheBase(nCtx);
        }
    }

    /**
     * The title's cache items, one row each: { type ("jar" or "dir"), five-digit id }.
     */
    public static String[][] getAppCacheInfo() {
        // Works the same way as getAvailableAppIDs, but each row holds two strings: {"jar",
        // "00001", "dir", "00002"} becomes {{"jar", "00001"}, {"dir", "00002"}}. A trailing odd
        // entry is dropped.
        long nCtx = MainXletContext.getNativeContextID();
        String[] items;
        synchronized (MainXletContext.getNativeLock()) {
            items = pGetAppCacheInfo(nCtx);
        }

        // the native list holds the type and the id of each item, one after the other
        String[][] result = new String[items.length / 2][];
        for (int i = 0; i < result.length; i++) {
            result[i] = new String[] { items[2 * i], items[2 * i + 1] };
        }
        return result;
    }

    /**
     * The disc root certificate (DER), an empty array for none.
     */
    public static byte[] getCurrentRootCert() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentRootCert(nCtx);
        }
    }

    /**
     * The title's initial HAVi resolution: { width, height }.
     */
    public static int[] getInitHAVIResolution() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetInitHAVIResolution(nCtx);
        }
    }

    /**
     * Whether the title starts its first PlayList by itself.
     */
    public static boolean getIsAutoStartFirstPL() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetIsAutoStartFirstPL(nCtx);
        }
    }

    /**
     * The PlayList that the title selected next plays first (-1: the title's own choice).
     */
    public static void setNextAutoplayPlaylist(int playlistId) {
        // The id goes to native code as given; nothing here checks it against the disc.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            pSetNextAutoplayPlaylist(nCtx, playlistId);
        }
    }

    /**
     * Each native takes the context id first. Because they are private, they are reached only
     * through the wrappers above, and so only while the native lock is held.
     */
    private static native int[] pGetAvailableAppIDs(long nCtx);

    private static native String pGetAppMainClass(long nCtx, int oid, int aid);

    private static native String pGetAppJarCacheBase(long nCtx, int oid, int aid);

    private static native String pGetAppBaseDirectory(long nCtx, int oid, int aid);

    private static native String pGetAppClasspathExt(long nCtx, int oid, int aid);

    private static native String[] pGetAppParameters(long nCtx, int oid, int aid);

    private static native boolean pIsAppAutoStart(long nCtx, int oid, int aid);

    private static native int pGetAppBinding(long nCtx, int oid, int aid);

    private static native String pGetAppCacheBase(long nCtx);

    private static native String[] pGetAppCacheInfo(long nCtx);

    private static native byte[] pGetCurrentRootCert(long nCtx);

    private static native int[] pGetInitHAVIResolution(long nCtx);

    private static native boolean pGetIsAutoStartFirstPL(long nCtx);

    private static native void pSetNextAutoplayPlaylist(long nCtx, int playlistId);
}
