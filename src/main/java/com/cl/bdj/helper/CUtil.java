package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import java.security.AccessControlContext;

/**
 * Utility class for operation related to the native system, invokes system
 * native methods.
 */
public final class CUtil {
    /**
     * CUtil default constructor.
     */
    private CUtil() {
    }

    /**
     * Output the debug string.
     * 
     * @param message
     *            the debug message.
     */
    public static void outputDebugString(String message) {
        // Unlike installQtFont and the methods after it, this call and the next five run without
        // the native lock. They can therefore overlap other native calls.
        pOutputDebugString(MainXletContext.getNativeContextID(), message);
    }

    /**
     * Show windows message box.
     * 
     * @param lpCaption
     *            the caption of the message.
     * @param lpText
     *            the text of the message.
     */
    public static void winMessageBox(String lpCaption, String lpText) {
        pWinMessageBox(MainXletContext.getNativeContextID(), lpCaption, lpText);
    }

    /**
     * Determines whether the class's context is privileged to perform the
     * security-sensitive operations.
     * 
     * @param ac
     *            the callback thread security context.
     * @return true if the class's context is privileged.
     */
    public static boolean isPrivileged(AccessControlContext ac) {
        // The AccessControlContext is handed to native code to judge; no Java-side permission
        // check is made here.
        return pIsPrivileged(MainXletContext.getNativeContextID(), ac);
    }

    /**
     * Gets the installed title registry value.
     * 
     * @param classPath
     *            the class path to look for registry value.
     * @param className
     *            the classe's name which holds the value.
     * @return The string value of the installed title registry value.
     */
    public static String getRegistryString(String classPath, String className) {
        return pGetRegistryString(MainXletContext.getNativeContextID(), classPath, className);
    }

    /**
     * Gets the installed title registry value.
     * 
     * @param classPath
     *            the class path to look for registry value.
     * @param value
     *            the int argument passed to the native lookup.
     * @return The int value of the installed title registry value.
     */
    public static int getRegistryInt(String classPath, int value) {
        // The int argument is forwarded unchanged and does not change the lookup on the Java side.
        return pGetRegistryInt(MainXletContext.getNativeContextID(), classPath, value);
    }

    /**
     * Return the native application start path.
     * 
     * @return the path.
     */
    public static String getExePath() {
        return pGetExePath(MainXletContext.getNativeContextID());
    }

    /**
     * Install a new QT font and return its FontName when success, else return
     * NULL.
     * 
     * @param fullPath
     *            full path of font including name and suffix.
     * @return family name of the add font.
     */
    public static String installQtFont(String fullPath) {
        long contextID = MainXletContext.getNativeContextID();
        // Font installation and the two calls below hold the shared native lock, so they are
        // serialized with the title and VFS calls in the other helpers.
        synchronized (MainXletContext.getNativeLock()) {
            return pInstallQtFont(contextID, fullPath);
        }
    }

    /**
     * Load qt font data from disc to register into qt system.
     * 
     * @param nameData
     *            the raw disc name.
     * @return string of name or null if failed.
     */
    public static String installQtFontFromData(byte[] nameData) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pInstallQtFontFromData(contextID, nameData);
        }
    }

    /**
     * Get raw disc data.
     * 
     * @param filePath
     *            the full file path.
     * @return disc raw data or null if failed.
     */
    public static byte[] getDiscFileData(String filePath) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The array is returned as native code gives it. Callers must handle null, which
            // signals a failed read.
            return pGetDiscFileData(contextID, filePath);
        }
    }

    /**
     * Set JIT switch.
     * 
     * @param offSwitch
     *            offSwitch.
     */
    public static void setJITOffSwitch(boolean offSwitch) {
        long contextID = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The switch is only forwarded. This class keeps no record of its state, so nothing
            // can read it back from here.
            pSetJITOffSwitch(contextID, offSwitch);
        }
    }

    /**
     * Output debug string with native call.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param message
     *            the string need to output.
     */
    private static native void pOutputDebugString(long contextID, String message);

    /**
     * Show Windows msgbox with native call.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param caption
     *            the message title.
     * @param text
     *            the message body.
     */
    private static native void pWinMessageBox(long contextID, String caption, String text);

    /**
     * Determines whether the class's context is privileged to perform the
     * security-sensitive operations.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param ac
     *            the callback thread security context.
     * @return ture if privileged.
     */
    private static native boolean pIsPrivileged(long contextID, AccessControlContext ac);

    /**
     * Gets the installed title registry value.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param classPath
     *            the class path to look for registry value.
     * @param className
     *            the classe's name which holds the value.
     * @return The string registry value.
     */
    private static native String pGetRegistryString(long contextID, String classPath, String className);

    /**
     * Gets the installed title registry value.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param classPath
     *            the class path to look for registry value.
     * @param value
     *            the int argument of the lookup.
     * @return The integer registry value.
     */
    private static native int pGetRegistryInt(long contextID, String classPath, int value);

    /**
     * Return the native application start path.
     * 
     * @param contextID
     *            current context id of XLet.
     * @return the path.
     */
    private static native String pGetExePath(long contextID);

    /**
     * Install a new QT font and return its FontName when success, else return
     * NULL.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param fullPath
     *            full path of font including name and suffix.
     * @return the font family name after install the font or return null if
     *         installation failed.
     */
    private static native String pInstallQtFont(long contextID, String fullPath);

    /**
     * Load qt font data from disc to register into qt system.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param nameData
     *            the raw disc name.
     * @return string of name or null if failed.
     */
    private static native String pInstallQtFontFromData(long contextID, byte[] nameData);

    /**
     * Get raw disc data.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param filePath
     *            the full file path.
     * @return disc raw data or null if failed.
     */
    private static native byte[] pGetDiscFileData(long contextID, String filePath);

    /**
     * Set JIT switch.
     * 
     * @param contextID
     *            current context id of XLet.
     * @param offSwitch
     *            offSwitch.
     */
    private static native void pSetJITOffSwitch(long contextID, boolean offSwitch);
}
