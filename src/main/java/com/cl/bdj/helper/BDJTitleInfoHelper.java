package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.StringUtil;

/**
 * Title info helper class, invokes native functions to get disc info.
 */
public final class BDJTitleInfoHelper {
    /** Unknown or unspecified frame rate. */
    public static final int BDROM_FR_RESERVED = 0;

    /** Video with 23.976 fps frame rate. */
    public static final int BDROM_FR_23 = 1;

    /** Video with 24 fps frame rate. */
    public static final int BDROM_FR_24 = 2;

    /** Video with 25 fps frame rate. */
    public static final int BDROM_FR_25 = 3;

    /** Video with 29.97 fps frame rate. */
    public static final int BDROM_FR_29 = 4;

    /** Video with 50 fps frame rate. */
    public static final int BDROM_FR_50 = 6;

    /** Video with 59.94 fps frame rate. */
    public static final int BDROM_FR_59 = 7;

    /**
     * BDJTitleInfoHelper class default constructor.
     */
    private BDJTitleInfoHelper() {
    }

    /**
     * Invoke native method to get HRESULT value.
     * 
     * @return HRESULT value.
     */
    public static int getHRESULTValue() {
        // The context ID is read before the lock is taken, so only the native call itself is
        // serialized. Every wrapper in this class follows the same pattern.
        long contextID = MainXletContext.getNativeContextID();
        // The lock is the one shared native lock from MainXletContext, also taken by BDJVFSHelper
        // and CUtil. While it is held, no other call guarded by that lock can reach native code.
        synchronized (MainXletContext.getNativeLock()) {
            return pGetHRESULTValue(contextID);
        }
    }

    /**
     * Invoke native method to get update time value.
     * 
     * @param path
     *            update time path needed to parse update time.
     * @return update time value.
     */
    public static String getUpdateTimeFromC(String path) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The path reaches native code unchanged; no null or empty check is made on the Java
            // side.
            return pGetUpdateTimeFromC(contextID, path);
        }
    }

    /**
     * Invoke native method to get current title number value.
     * 
     * @return current title numbers of disc.
     */
    public static int getCurrentTitleNumberFromC() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentTitleNumberFromC(contextID);
        }
    }

    /**
     * Invoke native method to stop the current title.
     * 
     * @return native result value.
     */
    public static int stopTitleOfPDVD() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Stop and select run under the same lock, so a stop and a select from different
            // threads reach native code one at a time.
            return pStopTitleOfPDVD(contextID);
        }
    }

    /**
     * Invoke native method to select a title.
     * 
     * @param number
     *            title number.
     * @param created
     *            parameter.
     * @return native result value.
     */
    public static int sentSelectTitle(int number, boolean created) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The number and created arguments are passed unchanged. No range check against
            // getTitleCountFromC or isValidTitleNumber is made here, so callers that need one must
            // do it first.
            return pSentSelectTitle(contextID, number, created);
        }
    }

    /**
     * Invoke native method to check auto flag.
     * 
     * @param playlistNumber
     *            playlist number.
     * @return auto flag value.
     */
    public static boolean hasAuto(int playlistNumber) {
        // pCPlayList holds the native context ID, the same value every other wrapper passes first.
        // playlistNumber is the second argument.
        long pCPlayList = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pHasAuto(pCPlayList, playlistNumber);
        }
    }

    /**
     * Invoke native method to get service type.
     * 
     * @param titleNumber
     *            titles number.
     * @return service tpye value.
     */
    public static int getServiceTypeFromC(int titleNumber) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetServiceTypeFromC(contextID, titleNumber);
        }
    }

    /**
     * Invoke native method to get play list.
     * 
     * @param titleNumber
     *            title number.
     * @return list of play list.
     */
    public static String[] getAccPlayListFromC(int titleNumber) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The array comes straight from native code; this method neither copies nor
            // null-checks it.
            return pGetAccPlayListFromC(contextID, titleNumber);
        }
    }

    /**
     * Invoking native method to determine whether the disc data is correct.
     * 
     * @return true if disc data correct.
     */
    public static boolean checkDataCorrectness() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pCheckDataCorrectness(contextID);
        }
    }

    /**
     * Invoking native method to check play list accessible.
     * 
     * @param titleNumber
     *            title number.
     * @param index
     *            index need to check.
     * @return true if play list accessible.
     */
    public static boolean checkPlayListAccessible(int titleNumber, int index) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The index is not bounds-checked here against the array returned by
            // getAccPlayListFromC.
            return pCheckPlayListAccessible(contextID, titleNumber, index);
        }
    }

    /**
     * Invoke native method to get stream type of file.
     * 
     * @param pMpls
     *            file path.
     * @param type
     *            stream type.
     * @param index
     *            index of play list.
     * @param streamIndex
     *            index of stream.
     * @return stream type value.
     */
    public static int getStreamTypeFormC(String pMpls, int type, int index, int streamIndex) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The stream type, language and subpath lookups take the same pMpls, type, index and
            // streamIndex arguments. Repeating those four values queries the properties of one
            // stream.
            return pGetStreamTypeFormC(contextID, pMpls, type, index, streamIndex);
        }
    }

    /**
     * Invoke native method to get play list language.
     * 
     * @param pMpls
     *            file path.
     * @param type
     *            stream type.
     * @param index
     *            index of play list.
     * @param streamIndex
     *            index of stream.
     * @return String of language value.
     */
    public static String getLanguageFromC(String pMpls, int type, int index, int streamIndex) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Each lookup is a separate locked native call, so a type and a language read one
            // after the other are not taken atomically together.
            return pGetLanguageFromC(contextID, pMpls, type, index, streamIndex);
        }
    }

    /**
     * Invoke native method to get subPath id value.
     * 
     * @param pMpls
     *            file path.
     * @param type
     *            stream type.
     * @param index
     *            index of play list.
     * @param streamIndex
     *            index of stream.
     * @return subPath id value.
     */
    public static int getSubPathIdFromC(String pMpls, int type, int index, int streamIndex) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSubPathIdFromC(contextID, pMpls, type, index, streamIndex);
        }
    }

    /**
     * Invoke native method to get disc id.
     * 
     * @return String dis id.
     */
    public static String getCurrentDiscIdFromC() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentDiscIdFromC(contextID);
        }
    }

    /**
     * Invoke native method to get disc id.
     * 
     * @return disc id zero-padded to 32 characters.
     */
    public static String getCurrent32LengthDiscIDFromC() {
        // getCurrentDiscIdFromC takes and releases the lock itself, and the padding happens after
        // the lock is released. A 20-character ID gains 12 zeros to reach 32.
        return StringUtil.toZeroPadString(getCurrentDiscIdFromC(), 32);
    }

    /**
     * Invoke native method to get number of titles.
     * 
     * @return titles number.
     */
    public static int getTitleCountFromC() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The count is not cached; every call asks native code again.
            return pGetTitleCountFromC(contextID);
        }
    }

    /**
     * Invoke native method to check retrieve element.
     * 
     * @param titleNumber
     *            title number.
     * @param type
     *            element type.
     * @param langIndex
     *            index of language.
     * @param languages
     *            string of language.
     * @return native result value.
     */
    public static int checkRetrieveElement(int titleNumber, String type, int langIndex, String[] languages) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The languages array is passed by reference, so any element the native side writes
            // into it is visible to the caller afterwards.
            return pCheckRetrieveElement(contextID, titleNumber, type, langIndex, languages);
        }
    }

    /**
     * Invoke native method to check retrieve title.
     * 
     * @param titleNumber
     *            title number.
     * @return native result value.
     */
    public static int checkRetrieveTitle(int titleNumber) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pCheckRetrieveTitle(contextID, titleNumber);
        }
    }

    /**
     * Invoke native method to get component length value.
     * 
     * @param titleNumber
     *            title number.
     * @param componentName
     *            component name.
     * @return component length value.
     */
    public static int[] getEachComponentLengthFromC(int titleNumber, String componentName) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The int array is returned as native code gives it, not copied or null-checked here.
            return pGetEachComponentLengthFromC(contextID, titleNumber, componentName);
        }
    }

    /**
     * Invoke native method to get item length.
     * 
     * @param index
     *            index of items.
     * @return items length.
     */
    public static int getPlayItemsLengthFromC(String index) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Here the index is a String, unlike the int indexes of the other lookups, and it goes
            // to native code unchanged.
            return pGetPlayItemsLengthFromC(contextID, index);
        }
    }

    /**
     * Invoke native method to retrieve titles details.
     * 
     * @param details
     *            details value.
     * @return result of retrieve titles.
     */
    public static String retrieveTitleDetails(int details) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pRetrieveTitleDetails(contextID, details);
        }
    }

    /**
     * Invoke native method to get most favoured language.
     * 
     * @param languages
     *            language value.
     * @return most favoured language.
     */
    public static String getMostFavourLanguageFromC(int languages) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetMostFavourLanguageFromC(contextID, languages);
        }
    }

    /**
     * Invoke native method to get parent control level.
     * 
     * @return parent control level.
     */
    public static int getParentalLevelFromC() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetParentalLevelFromC(contextID);
        }
    }

    /**
     * Invoke native method to get country code.
     * 
     * @return country code.
     */
    public static String getCountryFromC() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCountryFromC(contextID);
        }
    }

    /**
     * Invoke native method to set most favor languages value.
     * 
     * @param languageValues
     *            languages value.
     * @param languageFlags
     *            languages flags.
     * @return error value.
     */
    public static int setMostFavourLanguageToC(byte[] languageValues, int languageFlags) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The byte values and the flags are forwarded unchanged. The int result is the native
            // error value, returned without interpretation.
            return pSetMostFavourLanguageToC(contextID, languageValues, languageFlags);
        }
    }

    /**
     * Invoke native method to set country code value.
     * 
     * @param countryCode
     *            country code value.
     * @return error value.
     */
    public static int setCountryCodeToC(byte[] countryCode) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The country code is passed as raw bytes; no length check is made here.
            return pSetCountryCodeToC(contextID, countryCode);
        }
    }

    /**
     * Invoke native method to set parent control level value.
     * 
     * @param parentalLevel
     *            parent control level.
     * @return error value.
     */
    public static int setParentalLevelToC(int parentalLevel) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The level is not range-checked here; getParentalLevelFromC reads back what native
            // code holds.
            return pSetParentalLevelToC(contextID, parentalLevel);
        }
    }

    /**
     * Invoke native method to determine whether the resume state is available.
     * 
     * @return true if resume state is available.
     */
    public static boolean isResumeStateAvailable() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsResumeStateAvailable(contextID);
        }
    }

    /**
     * Invoke native method to determine whether the title number is valid.
     * 
     * @param titleNumber
     *            title number.
     * @return true if title number is valid.
     */
    public static boolean isValidTitleNumber(int titleNumber) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsValidTitleNumber(contextID, titleNumber);
        }
    }

    /**
     * Invoke native method to determine whether the title is BDJ.
     * 
     * @param titleNumber
     *            title number.
     * @return true if title is BDJ.
     */
    public static boolean isBDJTitle(int titleNumber) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsBDJTitle(contextID, titleNumber);
        }
    }

    /**
     * Invoke native method to get the primary video frame rate.
     * 
     * @return one of the BDROM_FR_* values.
     */
    public static int getPrimaryVideoFrameRate() {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The value is returned without mapping or validation. No constant is named for 5, so
            // a switch over the BDROM_FR_* values needs a default branch.
            return pGetPrimaryVideoFrameRate(contextID);
        }
    }

    /**
     * The private native methods take the context ID as their first argument. Callers outside this
     * class go through the public wrappers, which supply the ID and hold the lock.
     */
    private static native int pGetHRESULTValue(long contextID);

    private static native String pGetUpdateTimeFromC(long contextID, String path);

    private static native int pGetCurrentTitleNumberFromC(long contextID);

    private static native int pStopTitleOfPDVD(long contextID);

    private static native int pSentSelectTitle(long contextID, int number, boolean created);

    private static native boolean pHasAuto(long contextID, int playlistNumber);

    private static native int pGetServiceTypeFromC(long contextID, int titleNumber);

    private static native String[] pGetAccPlayListFromC(long contextID, int titleNumber);

    private static native boolean pCheckDataCorrectness(long contextID);

    private static native boolean pCheckPlayListAccessible(long contextID, int titleNumber, int index);

    private static native int pGetStreamTypeFormC(long contextID, String pMpls, int type, int index, int streamIndex);

    private static native String pGetLanguageFromC(long contextID, String pMpls, int type, int index, int streamIndex);

    private static native int pGetSubPathIdFromC(long contextID, String pMpls, int type, int index, int streamIndex);

    private static native String pGetCurrentDiscIdFromC(long contextID);

    private static native int pGetTitleCountFromC(long contextID);

    private static native int pCheckRetrieveElement(long contextID, int titleNumber, String type, int langIndex,
            String[] languages);

    private static native int pCheckRetrieveTitle(long contextID, int titleNumber);

    private static native int[] pGetEachComponentLengthFromC(long contextID, int titleNumber, String componentName);

    private static native int pGetPlayItemsLengthFromC(long contextID, String index);

    private static native String pRetrieveTitleDetails(long contextID, int details);

    private static native String pGetMostFavourLanguageFromC(long contextID, int languages);

    private static native int pGetParentalLevelFromC(long contextID);

    private static native String pGetCountryFromC(long contextID);

    private static native int pSetMostFavourLanguageToC(long contextID, byte[] languageValues, int languageFlags);

    private static native int pSetCountryCodeToC(long contextID, byte[] countryCode);

    private static native int pSetParentalLevelToC(long contextID, int parentalLevel);

    private static native boolean pIsResumeStateAvailable(long contextID);

    private static native boolean pIsValidTitleNumber(long contextID, int titleNumber);

    private static native boolean pIsBDJTitle(long contextID, int titleNumber);

    private static native int pGetPrimaryVideoFrameRate(long contextID);
}
