/*
 * Keeps the owner, expiration date, access permissions and priority of a file in the persistent
 * store, and saves them as one text line per file in a CLAPDA.attr file inside the file's
 * organisation folder. The public setFileAttributes and getFileAttributes require the path to
 * start with the dvb.persistent.root property and pass it to the security manager before
 * delegating to setFileAttributes2 and getFileAttributes2. Those two build or parse the record,
 * find the organisation folder, and read or rewrite the whole attributes file. Each record is 8
 * hex digits of OID, 4 hex digits of AID, a 6-character permission string, one priority digit,
 * then "null" or epoch milliseconds, a tab and the entry name.
 */
package org.dvb.io.persistent;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.jar.BDJSecurityManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class FileAttributes {
    /**
     * This file is of low priority.
     */
    public static final int PRIORITY_LOW = 1;
    /**
     * This file is of medium priority.
     */
    public static final int PRIORITY_MEDIUM = 2;
    /**
     * This file is of high priority.
     */
    public static final int PRIORITY_HIGH = 3;


    /**
     * Left null by the package constructor; setFileAttributes fills it from the current xlet
     * context before the record is written.
     */
    private org.dvb.application.AppID m_ownerID;
    /**
     * Null means no expiration and is stored as the text "null".
     */
    private Date m_expirationDate;
    private FileAccessPermissions m_permissions;
    /**
     * Read back from the single character at offset 18 of the record, so only one-digit values
     * survive a save and load.
     */
    private int m_priority;

   FileAttributes(Date expirationDate, FileAccessPermissions permissions, int priority) {
      m_expirationDate = expirationDate;
      m_permissions = permissions;
      m_priority = priority;
   }

   public FileAttributes(org.dvb.application.AppID ownerID, Date expirationDate, FileAccessPermissions permissions, int priority) {
      m_ownerID = ownerID;
      m_expirationDate = expirationDate;
      m_permissions = permissions;
      m_priority = priority;
   }

    public Date getExpirationDate() {
        return m_expirationDate;
    }

    public void setExpirationDate(Date date) {
        m_expirationDate = date;
    }

    public FileAccessPermissions getPermissions() {
        return m_permissions;
    }

    public void setPermissions(FileAccessPermissions permissions) {
        m_permissions = permissions;
    }

    public int getPriority() {
        return m_priority;
    }

    public void setPriority(int priority) {
        m_priority = priority;
    }

    public void setOwner(org.dvb.application.AppID ownerID) {
        m_ownerID = ownerID;
    }

    public org.dvb.application.AppID getOwner() {
        return m_ownerID;
    }

    /**
     * Sets the FileAttributes object associated with the specified File.
     * @param fa the FileAttribute to associate
     * @param f the File which shall be the source of this FileAttribute object
     *
     * @throws java.io.IOException - thrown if the specified File is an invalid one
     * or locates outside of the DVB persistent root.
     *
     * @throws java.lang.SecurityException when the caller application is not
     * permitted to write to its persistent root to which the specified File
     * also locates.
     */
    public static void setFileAttributes(FileAttributes fa, File f) throws java.io.IOException {
        // permit BDJSecurityManager to check whether the write action is permitted
        if (!f.getPath().replace('\\', File.separatorChar).startsWith(System.getProperty("dvb.persistent.root"))) {
            // The check is a plain string prefix test on the path with backslashes turned into the
            // platform separator, and it runs before any owner lookup or security check.
            throw new java.io.IOException();
        }

        // This mutates the caller's object, so the owner stays set on it after the call.
        if (fa.getOwner() == null) {
            MainXletContext ctx = MainXletContext.getCurrentContext();
            fa.setOwner(new org.dvb.application.AppID(ctx.getOID(), ctx.getAID()));
        }
        // May throw SecurityException, which leaves the attributes file untouched.
        BDJSecurityManager.getInstance().checkWrite(f.getPath());
        setFileAttributes2(f.getPath(), fa);
    }

    public static FileAttributes getFileAttributes(File f) throws java.io.IOException {
        // permit BDJSecurityManager to check whether the read action is permitted
        String str = f.getPath().replace('\\', File.separatorChar);
        // The bare separator, for example "/" on Unix, is refused as a security matter rather than
        // as an I/O error.
        if (str.equals(File.separator)) {
            throw new java.lang.SecurityException();
        }

        StringBuffer prefix = new StringBuffer();
        prefix.append(System.getProperty("dvb.persistent.root"));
        if (!str.startsWith(prefix.toString())) {
            throw new java.io.IOException();
        }

        BDJSecurityManager.getInstance().checkRead(str);

        // Existence is tested only after the read permission check has passed.
        if (!f.exists()) {
            throw new java.io.IOException();
        }

        FileAttributes fa = null;
        try {
            fa = getFileAttributes2(str);
        } catch (java.io.IOException ioe1) {
            fa = null;
        }

        // A missing entry, or a path with no separator, gives this default: the current xlet as
        // owner, no expiry, permissions built from (false, false, false, false, true, true) and
        // low priority. It is also written to the attributes file, so a read can create or change
        // that file.
        if (fa == null) {
            FileAccessPermissions fap;
            MainXletContext ctx = MainXletContext.getCurrentContext();
            fap = new FileAccessPermissions(false, false, false, false, true, true);
            fa = new FileAttributes(new org.dvb.application.AppID(ctx.getOID(), ctx.getAID()), null, fap, PRIORITY_LOW);
            setFileAttributes2(str, fa);
        }

        return fa;
    }

    /**
     * Returns every line of the attributes file in order, or an empty list when the file does not
     * exist; any read failure is rethrown as a bare IOException.
     */
    private static LinkedList retriveFileAttributesFromAPDA(java.io.File f) throws java.io.IOException {
        LinkedList llAttributes = new LinkedList();
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            if (f.exists()) {
                try {
                    BufferedReader brAttributes = new BufferedReader(new java.io.FileReader(
                            f));

                    String line = brAttributes.readLine();
                    while (line != null) {
                        llAttributes.add(line);
                        line = brAttributes.readLine();
                    }
                    brAttributes.close();
                } catch (java.io.IOException ioe) {
                    throw new java.io.IOException();
                }
            }
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
        return llAttributes;
    }

    /**
     * Overwrites the whole file with one line per entry; an empty list returns early and leaves
     * the file as it was.
     */
    private static void setFileAttributesToAPDA(java.io.File f, java.util.LinkedList attributes) throws java.io.IOException {
        if (attributes.size() == 0) {
            return;
        }
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            PrintWriter pw = new PrintWriter(new java.io.FileWriter(f));
            Iterator i = attributes.iterator();
            while (i.hasNext()) {
                pw.println((String) (i.next()));
            }
            pw.close();
        } catch (IOException ioe2) {
            throw new IOException();
        } finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
    }

    /**
     * Throws IOException when the name has no separator or has no entry. Bad digits in a stored
     * record throw NumberFormatException instead.
     */
    public static FileAttributes getFileAttributes2(String fileName) throws IOException {
        int sepLoc = fileName.lastIndexOf(File.separatorChar);
        if (sepLoc < 0) {
            throw new java.io.IOException();
        }

        StringBuffer persistentStorageRootPath = new StringBuffer();
        persistentStorageRootPath.append(System.getProperty("dvb.persistent.root"));
        persistentStorageRootPath.append(File.separator);
        MainXletContext ctx = MainXletContext.getCurrentContext();
        // The organisation folder is taken from the path; only when the path gives none is the
        // current context's OID used, in unpadded hex.
        persistentStorageRootPath.append(orgDirectory(fileName, Integer.toHexString(ctx.getOID())));
        String strFileName = entryName(fileName, persistentStorageRootPath.toString(), sepLoc);

        // For root "/p" and organisation "7" this is "/p/7/CLAPDA.attr".
        java.io.File apdaAttributes = new java.io.File(persistentStorageRootPath.append(File.separatorChar).append("CLAPDA.attr").toString());
        java.util.LinkedList llAttributes = retriveFileAttributesFromAPDA(apdaAttributes);

        // retrive file attribute
        String strAttribute = null;
        int intTab;
        Iterator iAttributes = llAttributes.iterator();
        // Linear search over lines; the text after the first tab is compared. A line with no tab
        // gives index -1, so the whole line is compared.
        while (iAttributes.hasNext()) {
            strAttribute = (String) (iAttributes.next());
            intTab = strAttribute.indexOf("\t");
            if (strAttribute.substring(intTab + 1).equals(strFileName)) {
                strAttribute = strAttribute.substring(0, intTab);
                break;
            }
            strAttribute = null;
        }

        if (strAttribute == null) {
            throw new java.io.IOException();
        }

        org.dvb.application.AppID ownerID;
        Date expirationDate;
        FileAccessPermissions permissions;
        int priority;

        // Example: the record "0000000a0001pppppp1null" gives OID 10, AID 1, permission string
        // "pppppp", priority 1 and no expiration. Parsing as long then narrowing lets an 8-digit
        // OID such as "ffffffff" come back as the negative int it was written from.
        ownerID = new org.dvb.application.AppID((int) Long.parseLong(strAttribute.substring(0, 8), 16),
                                                (int) Long.parseLong(strAttribute.substring(8, 12), 16));
        permissions = new FileAccessPermissions(false, false, false, false, true, true);
        permissions.setPermissionsString(strAttribute.substring(12, 18));
        priority = (int) Long.parseLong(strAttribute.substring(18, 19));
        if (strAttribute.substring(19).equals("null")) {
            expirationDate = null;
        } else {
            long expireTime = Long.parseLong(strAttribute.substring(19));
            // A stored time of zero or below is read as no expiration.
            if (expireTime <= 0) {
                expirationDate = null;
            } else {
                expirationDate = new Date(expireTime);
            }
        }

        return new FileAttributes(ownerID, expirationDate, permissions, priority);
    }

    /**
     * The owner must be set, because its OID and AID are written and its OID is also the fallback
     * organisation folder. The reader instead falls back to the current context.
     */
    public static void setFileAttributes2(String fileName, FileAttributes fa) throws IOException {
        // construct file attribute string
        StringBuffer sbFileAttributes = new StringBuffer("");
        String strTemp;

        // ownerID (4 +2)
        strTemp = Integer.toHexString(fa.getOwner().getOID());
        // Pads to 8 hex digits, for example OID 0x1a becomes "0000001a", so the fixed offsets used
        // by the reader line up.
        for (int i = strTemp.length(); i < 8; i++) {
            sbFileAttributes.append('0');
        }
        sbFileAttributes.append(strTemp);
        strTemp = Integer.toHexString(fa.getOwner().getAID());
        // An AID needing more than 4 hex digits would shift every later field, so the record would
        // not parse back correctly.
        for (int i = strTemp.length(); i < 4; i++) {
            sbFileAttributes.append('0');
        }
        sbFileAttributes.append(strTemp);

        // permission (6)
        sbFileAttributes.append(fa.getPermissions().getPermissionsString());

        // priority
        sbFileAttributes.append(Integer.toString(fa.getPriority()));

        // expiration date
        if (fa.getExpirationDate() == null) {
            sbFileAttributes.append("null");
        } else {
            sbFileAttributes.append(Long.toString(fa.getExpirationDate().getTime()));
        }

        // A name with no separator is rejected only after the record has been built, and nothing
        // is written.
        int sepLoc = fileName.lastIndexOf(File.separatorChar);
        if (sepLoc < 0) {
            throw new IOException();
        }
        StringBuffer persistentStorageRootPath = new StringBuffer();
        persistentStorageRootPath.append(System.getProperty("dvb.persistent.root"));
        persistentStorageRootPath.append(File.separator);
        persistentStorageRootPath.append(orgDirectory(fileName, Integer.toHexString(fa.getOwner().getOID())));
        String strFileName = entryName(fileName, persistentStorageRootPath.toString(), sepLoc);

        // insert file name into CLAPDA
        sbFileAttributes.append("\t");
        sbFileAttributes.append(strFileName);
        java.io.File apdaAttributes;
        java.util.LinkedList llAttributes;

        apdaAttributes = new File(
                persistentStorageRootPath.append(File.separatorChar).append("CLAPDA.attr").toString());
        llAttributes = retriveFileAttributesFromAPDA(apdaAttributes);

        String strAttribute;
        int intTab;
        Iterator iAttributes = llAttributes.iterator();
        // Only the first line with the same entry name is removed. The new record is then appended
        // at the end, so an updated file moves to the end of the list.
        while (iAttributes.hasNext()) {
            strAttribute = (String) (iAttributes.next());
            intTab = strAttribute.indexOf("\t");
            if (strAttribute.substring(intTab + 1).equals(strFileName)) {
                iAttributes.remove();
                break;
            }
        }

        llAttributes.add(sbFileAttributes.toString());

        setFileAttributesToAPDA(apdaAttributes, llAttributes);
    }

    /**
     * Example: with root "/p", "/p/7/app/f" gives "7". "/p/f" has no separator after the root and
     * gives the fallback, as does any path outside the root.
     */
    private static String orgDirectory(String fileName, String fallback) {
        String root = System.getProperty("dvb.persistent.root") + File.separator;
        if (!fileName.startsWith(root)) {
            return fallback;
        }
        int end = fileName.indexOf(File.separatorChar, root.length());
        return end < 0 ? fallback : fileName.substring(root.length(), end);
    }

    // the entry of a file in its organisation's CLAPDA: its path below the organisation folder
    private static String entryName(String fileName, String orgPath, int sepLoc) {
        // Example: with orgPath "/p/7", "/p/7/app/f" gives "app/f"; otherwise only the part after
        // the last separator is used, so two files with the same base name in different folders
        // share one entry.
        return fileName.startsWith(orgPath + File.separator) ? fileName.substring(orgPath.length() + 1)
                : fileName.substring(sepLoc + 1);
    }
}
