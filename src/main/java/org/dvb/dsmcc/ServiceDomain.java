/*
 * Mounts a JAR from the disc's application cache for the current xlet. attach checks the locator
 * against the cache listing, extracts the JAR into the xlet's jar cache directory and registers
 * that directory as a mounted JAR with the security manager. detach reverses both steps. getURL
 * resolves a locator only while its JAR's directory is registered. The transaction-ID form of
 * attach also requires the locator's title to match the title being presented. Each instance
 * mounts one JAR; attaching a different one detaches the previous one.
 */
package org.dvb.dsmcc;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.URL;

import javax.tv.service.Service;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

public class ServiceDomain
{
    /**
     * Locator of the last attached JAR; detach keeps it, so getLocator still returns it
     * afterwards.
     */
    private BDLocator m_locator      = null;
    private boolean   m_bAttached    = false;
    /**
     * Directory holding the extracted JAR, which is also the key registered with the security
     * manager.
     */
    private String    m_mountPoint = null;

    public ServiceDomain()
    {
    }

    /**
     * Builds a JAR locator from the width-5 string form of the transaction ID and checks the title
     * and cache listing. It then hands the built locator, not the caller's, to the Locator form of
     * attach.
     */
    public void attach(Locator locator, int nXferTransId) throws DSMCCException,
            ServiceXFRException, InterruptedIOException, MPEGDeliveryException
    {
        BDLocator nowLocator = (BDLocator) locator;
        String strLocator = "bd://JAR:";
        String jarId = StringUtil.toZeroPadString(nXferTransId, 5);
        strLocator += jarId;
        BDLocator calLocator = null;

        try {
            calLocator = new BDLocator(strLocator);
        }
        catch (InvalidLocatorException ile) {
            throw new DSMCCException();
        }

        int nPlayingTitleID = -1;
        ServiceContext sc = null;
        Service service = null;
        ServiceContextFactory factory = ServiceContextFactory.getInstance();
        ServiceContext[] scs = factory.getServiceContexts();

        // Uses the first service context that presents a service. If none does, a new context is
        // created; if creation fails, the title number stays -1.
        for (int ii = 0; ii < scs.length; ii++) {
            if ((service = scs[ii].getService()) != null) {
                sc = scs[ii];
                break;
            }
        }

        if (sc == null) {
            try {
                sc = factory.createServiceContext();
                service = sc.getService();
            }
            catch (javax.tv.service.selection.InsufficientResourcesException e) {

            }
        }
        if (service != null) {
            nPlayingTitleID = ((BDLocator) service.getLocator()).getTitleNumber();
        }
        // A title mismatch or an uncached JAR fails with MPEGDeliveryException before anything is
        // extracted or mounted.
        if ((nPlayingTitleID != nowLocator.getTitleNumber())
                || (checkJarInCache(nXferTransId) == false)) {
            throw new MPEGDeliveryException(
                    "The specified locator does not refer the current running title");
        }
        attach(calLocator);
    }

    /**
     * The locator must name a JAR listed in the app cache info; either failure throws
     * DSMCCException and leaves any current mount in place.
     */
    public void attach(Locator locator) throws DSMCCException,
            InterruptedIOException, MPEGDeliveryException
    {
        BDLocator bdLocator = (BDLocator) locator;
        if (!bdLocator.isJarFileItem()) {
            throw new DSMCCException(
                    "The specified locator does not refer a JAR File");
        }
        if (!checkJarInCache(bdLocator.getJarFileId())) {
            throw new DSMCCException(
                    "The JAR File refered by the specified locator is not listed in AppCacheInfo()"
                            + "Jar File ID: "
                            + bdLocator.getJarFileId()
                            + ", BDLocator: " + bdLocator.toString());
        }
        // Re-attaching the same locator does nothing; a different locator first detaches, which
        // deletes the previously extracted files.
        if (m_bAttached) {
            if (locator.equals(m_locator)) {
                return;
            }
            detach();
        }
        m_locator = bdLocator;
        // Extraction runs before the attached flag is set and the mount is registered, so if it
        // throws, the instance is left unattached.
        extractJarFile(m_locator.getJarFileId());
        m_bAttached = true;
        // The mount point is the same directory that extractJarFile writes to, because both build
        // it from the xlet's OID and AID plus the padded JAR ID.
        this.m_mountPoint = getAbsolutePath(m_locator);
        BDJSecurityManager.getInstance().addMountJar(m_mountPoint);
    }

    /**
     * Extracts the cache-base file <id>.jar into the xlet's jar cache directory; the last argument
     * tells extraction whether the xlet's AID falls in the signed range.
     */
    private void extractJarFile(int jarFileId)
    {
        String jarId = StringUtil.toZeroPadString(jarFileId, 5);

        MainXletContext ctx = MainXletContext.getCurrentContext();
        JarAuthenication.extractJar(
                AppsDatabaseHelper.getAppCacheBase() + jarId + ".jar",
                AppsDatabaseHelper.getAppJarCacheBase(ctx.getOID(), ctx.getAID())
                        + jarId, BDJSecurityUtil.isAppIDSignedRange(ctx.getAID()));
    }

    /**
     * Removes the directory that extractJarFile filled for the same JAR ID.
     */
    private void deleteJarFile(int jarFileId)
    {
        String jarId = StringUtil.toZeroPadString(jarFileId, 5);

        MainXletContext ctx = MainXletContext.getCurrentContext();
        JarAuthenication.deleteExtracted(AppsDatabaseHelper.getAppJarCacheBase(
                ctx.getOID(), ctx.getAID()) + jarId);
    }

    public void attach(byte[] nsapAddress) throws DSMCCException,
            InterruptedIOException, InvalidAddressException,
            MPEGDeliveryException
    {
    }

    /**
     * Unregisters the mount first, so getURL stops resolving it, then deletes the extracted files
     * inside an enterMiddleWare/leaveMiddleWare bracket. The finally block runs leaveMiddleWare
     * even if the deletion throws.
     */
    public void detach() throws NotLoadedException
    {
        if (!m_bAttached) {
            throw new NotLoadedException();
        }
        m_bAttached = false;
        BDJSecurityManager.getInstance().removeMountJar(
                this.m_mountPoint);
        BDJSecurityManager.getInstance().enterMiddleWare();
        try {
            deleteJarFile(m_locator.getJarFileId());
        }
        finally {
            BDJSecurityManager.getInstance().leaveMiddleWare();
        }
    }

    public byte[] getNSAPAddress() throws NotLoadedException
    {
        return null;
    }

    /**
     * Resolves only JAR locators whose JAR is listed in the cache and whose directory is
     * registered as mounted. The file named by the locator's path segments must also exist under
     * that mount point, otherwise FileNotFoundException is thrown.
     */
    public static URL getURL(Locator locator) throws NotLoadedException,
            InvalidLocatorException, FileNotFoundException
    {
        BDLocator bdLocator = new BDLocator(locator.toExternalForm());
        if (!bdLocator.isJarFileItem()) {
            throw new InvalidLocatorException("Not a Jar file.");
        }
        if (!checkJarInCache(bdLocator.getJarFileId()))
            throw new InvalidLocatorException();
        String mountPoint = getAbsolutePath(bdLocator);
        if (!BDJSecurityManager.getInstance().hasMountJar(mountPoint)) {
            throw new NotLoadedException();
        }
        DSMCCObject dsmccObj = new DSMCCObject(mountPoint, bdLocator.getPathSegments());
        if (!dsmccObj.exists()) {
            throw new FileNotFoundException();
        }
        return dsmccObj.getURL();
    }

    /**
     * Returns a new DSMCCObject for the mount directory while attached, and null otherwise.
     */
    public DSMCCObject getMountPoint()
    {
        if (!isAttached()) {
            return null;
        }
        return new DSMCCObject(this.m_mountPoint);
    }

    public boolean isNetworkConnectionAvailable()
    {
        return true;
    }

    public boolean isAttached()
    {
        return m_bAttached;
    }

    public Locator getLocator()
    {
        if (m_locator == null) {
            return null;
        }
        return m_locator;
    }

    /**
     * Scans the app cache info rows, where column 0 is the entry type and column 1 a numeric ID; a
     * row {"jar", "00003"} matches JAR 3.
     */
    private static boolean checkJarInCache(int nJarID)
    {
        String[][] as = AppsDatabaseHelper.getAppCacheInfo();
        for (int i = 0; i < as.length; i++) {
            if (as[i][0].equals("jar") && ((int)Long.parseLong(as[i][1])) == nJarID) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path sits under the current xlet's jar cache base, so the same JAR ID maps to different
     * directories for different xlets.
     */
    private static String getAbsolutePath(BDLocator bdLocator)
    {
        MainXletContext ctx = MainXletContext.getCurrentContext();
        int nJarID = bdLocator.getJarFileId();
        String strJarID = StringUtil.toZeroPadString(nJarID, 5);
        return AppsDatabaseHelper.getAppJarCacheBase(ctx.getOID(), ctx.getAID())
                + strJarID;
    }

    /**
     * Detaches on collection so the mount and the extracted files are released; an unattached
     * instance raises NotLoadedException, which is ignored here.
     */
    protected void finalize()
    {
        try {
            detach();
        }
        catch (NotLoadedException e) {

        }
    }
}
