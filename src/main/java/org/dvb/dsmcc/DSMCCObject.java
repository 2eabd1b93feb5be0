package org.dvb.dsmcc;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import sun.security.pkcs.PKCS7;

/**
 * This class represents the DSMCC Object.
 * <p>
 * The DSMCC Object is equal to a file in a file system part of BDJ. The root directory in the path given in the constructor of this class is /DOCR. For example: /DOCR/....
 */
public class DSMCCObject extends File 
{
    private static final long serialVersionUID = 3819296252837908176L;

    /**
     * This is a constant that is a Character which contains the platform specific default name-separator character.  
     */
    public static final char MY_SEPARATOR_CHAR = File.separatorChar;
    /**
     * This is a constant that is a String which contains the platform specific default name-separator character. 
     */
    public static final String MY_SEPARATOR = File.separator;
    /**
     * This is a constant that is a Character which contains the separator character opposite to the platform specific one. 
     */
    public static final char REVERSE_SEPARATOR_CHAR = (MY_SEPARATOR_CHAR == '\\') ? '/' : '\\';

    /**
     * The DSMCCObject is retrieved from cache only. 
     */
    public final static int FROM_CACHE = 1;
    /**
     * The DSMCCObject is retrieved from cache. However, If it is not possible, then it is retrieved from the media stream. 
     */
    public final static int FROM_CACHE_OR_STREAM = 2;    
    /**
     * The DSMCCObject is retrieved from the media stream. 
     */
    public final static int FROM_STREAM_ONLY = 3;    
   
    private byte[] m_fileBuffer = null;
    
    private String m_strJarName = "";
    private String m_strRelativePath = "";
    private boolean m_bIsStream;
    private boolean m_bIsStreamEvent;
    private boolean m_bIsAbsolute;
    private Vector m_objectChangeEventListener;
    
    private char JAR_SEPARATOR_CHAR = '/';

    public static final String DSMCC_CACHE_ROOT = "/DOCR";

    /**
     * The constructor of this class. It takes path of file as input to construct a DSMCCObject.
     * @param strPathName
     */
    public DSMCCObject(String strPathName) 
    {
        // File's constructor runs before initialize and before this class's field initializers, so
        // isAbsolute guards against a null jar name while super() is still running.
        super(strPathName);
        // initialize must run after super() because it reads no File state but replaces the fields
        // the initializers just set.
        initialize(strPathName);
    }

    /**
     * The construct of this class.
     * @param strParent
     * @param strChild
     */
    public DSMCCObject(String strParent, String strChild) 
    {
        super(strParent, strChild);
        // The parent and child are joined with exactly one platform separator; this joined string,
        // not File's normalized path, drives the jar and relative path parsing.
        String path = strParent + MY_SEPARATOR + strChild;
        initialize(path);
    }
    
    /**
     * The construct of this class.
     * @param dsmccParent
     * @param strChild
     */
    public DSMCCObject(DSMCCObject dsmccParent, String strChild) 
    {
        super(dsmccParent.getPath(), strChild);
        String path = dsmccParent.getPath() + MY_SEPARATOR + strChild;
        initialize(path);
    }
    
    /**
     * Resolves the relative path and the jar name of the given path and reads the stream flags from the manifest.
     * @param strPathName
     */
    private void initialize(String strPathName)
    {            
        // Every flag is reset so the result depends only on the given path.
        m_bIsStream = false;
        m_bIsStreamEvent = false;
        m_bIsAbsolute = false;
        m_fileBuffer = null;
        
        String DOCRRoot = DSMCC_CACHE_ROOT;
      
        // Both '/' and '\\' are turned into the platform separator so every separator test below
        // sees one character.
        String strPath = strPathName.replace(REVERSE_SEPARATOR_CHAR, MY_SEPARATOR_CHAR);
        if (strPath.startsWith(MY_SEPARATOR))
        {
            m_bIsAbsolute = true;
        }
        
        if (m_bIsAbsolute)
        {
            int index = -1;
            // handle DOCRRoot
            if (strPath.startsWith(DOCRRoot))
            {
                // Skips the two components after /DOCR. For "/DOCR/signed/12345/dir/file" the
                // search starts at 6, finds the separator at 12, then the one at 18, giving
                // relative path "dir/file".
                index = strPath.indexOf(MY_SEPARATOR, DOCRRoot.length() + 1);
                if (index >= 0)
                    index = strPath.indexOf(MY_SEPARATOR, index + 1);
            }
            else
            {
                // Other absolute paths drop only their first component: "/a/b/c" gives "b/c".
                index = strPath.indexOf(MY_SEPARATOR, 1);
            }
            if (index >= 0)
            {
                m_strRelativePath = strPath.substring(index + 1);
            }
            else
            {
                // With too few separators there is no relative path, and the manifest lookup then
                // matches only an empty token.
                m_strRelativePath = "";
            }
        }
        else
        {
            // current dir
            // MY_SEPARATOR + oid + aid + relative path
            String strPrefix = getCurrentAppBaseDirectory();
            // Base directories of seven characters or fewer leave the path as given; longer ones
            // contribute everything after their seventh character.
            if (strPrefix.length() > 7)
            {                
                m_strRelativePath = strPrefix.substring(7) + MY_SEPARATOR + strPath;
            }
            else
            {
                m_strRelativePath = strPath;
            }
        }
        
        if (m_bIsAbsolute)
        {
            m_strJarName = "";
            try
            {
                // A jar name is derived only for "/DOCR/signed/<digits>/..." or
                // "/DOCR/unsigned/<digits>/...". Anything else, including paths with fewer than
                // four elements, leaves it empty.
                String[] strArr = StringUtil.split(strPath, MY_SEPARATOR_CHAR);
                String aID = strArr[3];
                try
                {
                    // The parse only checks that the fourth element is numeric; the string itself,
                    // not the parsed value, goes into the jar name.
                    Integer.parseInt(aID);   
                    if ((strArr[0].length() == 0)
                        && (strArr[1].equals("DOCR"))
                        && (strArr[2].equals("signed") || strArr[2].equals("unsigned")))
                    {
                        m_strJarName = AppsDatabaseHelper.getAppCacheBase() + aID + ".jar";                        
                    }
                }
                catch (NumberFormatException nfex)
                {                   
                }                
            }
            catch (ArrayIndexOutOfBoundsException e)
            {                
            }
        }
        else
        {            
            // Requires a base directory of at least six characters; the five characters after the
            // leading separator become the jar name.
            String aID = getCurrentAppBaseDirectory().substring(1 , 5+1);   
            m_strJarName = AppsDatabaseHelper.getAppCacheBase() + aID + ".jar";
        }        
        // Must come last, because it reads both the jar name and the relative path set above.
        parseManifest();
    }

    
    /**
     * Returns a boolean indicating whether the content of the DSMCCObject was loaded to the local cache.
     * @return true if DSMCCObject is loaded. false, otherwise.
     */
    public boolean isLoaded() 
    {        
        // A non-null buffer counts as loaded even when it is empty, which loadBuffer always leaves
        // on success.
        if(m_fileBuffer == null)
            return false;
        return true;
    }

    /**
     * Returns a boolean indicating whether the content of the DSMCCObject was ever delivered via an MPEG stream. 
     * @return true if DSMCCObject was ever delivered as part of an MPEG stream. false, otherwise.
     */
    public boolean isStream() {
        return m_bIsStream;
    }
    
    /**
     * Returns a boolean indicating whether the content of the DSMCCObject was ever delivered as a stream event. 
     * @return true if DSMCCObject was ever delivered as part of an stream event. false, otherwise.
     */
    public boolean isStreamEvent() {
        return m_bIsStreamEvent;
    }
    
    /**
     * Returns a boolean indicating whether the kind of DSMCC Object is known. 
     * @return true if the kind of DSMCC Object is known. false, otherwise.
     */
    public boolean isObjectKindKnown() {
        return true;
    }
    
    /**
     * This method loads the DSMCCObject synchronously and notifies the registered ObjectChangeEventListeners.
     * @throws InvalidFormatException
     * @throws InterruptedIOException
     * @throws MPEGDeliveryException
     * @throws ServerDeliveryException
     * @throws InvalidPathNameException
     * @throws NotEntitledException
     * @throws ServiceXFRException
     * @throws InsufficientResourcesException
     */
    public void synchronousLoad()
        throws InvalidFormatException, InterruptedIOException, MPEGDeliveryException, ServerDeliveryException, InvalidPathNameException, NotEntitledException, ServiceXFRException, InsufficientResourcesException 
    {
        // Listeners are notified only after a successful load; if loadBuffer throws, nobody is
        // told.
        loadBuffer();
        notifyListeners();    
    }
    
    /**
     * This method loads the DSMCCObject and reports the result to the given listener as an event. 
     * @param eventListener The listener(AsynchronousLoadingEventListener) waiting for the event notification from this DSMCCObject.
     * @throws InvalidPathNameException
     */
    public void asynchronousLoad(AsynchronousLoadingEventListener eventListener)
        throws InvalidPathNameException 
    {
        // The load completes on the caller's thread before this returns, and the listener receives
        // exactly one event: success or the one matching the exception.
        try 
        {  
            synchronousLoad();
            eventListener.receiveEvent(new SuccessEvent(this));
        } 
        catch (InvalidFormatException e) 
        {
            eventListener.receiveEvent(new InvalidFormatEvent(this));
        } 
        catch (MPEGDeliveryException e) 
        {
            eventListener.receiveEvent(new MPEGDeliveryErrorEvent(this));
        } 
        catch (ServerDeliveryException e) 
        {
            eventListener.receiveEvent(new ServerDeliveryErrorEvent(this));
        } 
        catch (InvalidPathNameException e)
        {
            eventListener.receiveEvent(new InvalidPathnameEvent(this));
        } 
        catch (NotEntitledException e) 
        {
            eventListener.receiveEvent(new NotEntitledEvent(this));
        } 
        catch (ServiceXFRException e) 
        {
            eventListener.receiveEvent(new ServiceXFRErrorEvent(this, null));
        } 
        catch (InsufficientResourcesException e) 
        {
            eventListener.receiveEvent(new InsufficientResourcesEvent(this));
        } 
        catch (InterruptedIOException e) 
        {
            eventListener.receiveEvent(new LoadingAbortedEvent(this));
        }     
    }
    
    /**
     * This method aborts the loading.
     * @throws NothingToAbortException
     */
    public void abort() throws NothingToAbortException 
    {
        // Loading never runs in the background, so there is never anything to abort.
        throw new NothingToAbortException();
    }

    /**
     * Pre-fetching by path name is not supported; always returns false.
     * @param strPathName
     * @param prioity
     * @return
     */
    public static boolean prefetch(String strPathName, byte prioity) 
    {
        return false;
    }
    
    /**
     * Pre-fetching by DSMCCObject and base path is not supported; always returns false.
     * @param obj
     * @param strBasePath
     * @param prioity
     * @return
     */
    public static boolean prefetch(DSMCCObject obj, String strBasePath, byte prioity) 
    {
        return false;
    }
    
    /**
     * This method removes any copies of the DSMCCObject in a local cache.
     * @throws NotLoadedException
     */
    public void unload() throws NotLoadedException 
    {
        // This never throws NotLoadedException and notifies listeners even when nothing was
        // loaded.
        m_fileBuffer = null;
        notifyListeners();
    }
    
    /**
     * This method retrieves a file URL for the absolute path of the DSMCCObject.
     */
    public URL getURL() 
    {
        String strURL = "file://" + getAbsolutePath();
        try 
        {
            return new URL(strURL);
        } 
        catch (MalformedURLException e) 
        {
        }                
        return null;
    }
    
    /**
     * This method is used to register a ObjectChangeEventListener.
     * @param listener
     * @throws InsufficientResourcesException
     */
    public void addObjectChangeEventListener(ObjectChangeEventListener listener) throws InsufficientResourcesException
    {
        // The list is created on first registration; notifyListeners treats null as no listeners.
        if(m_objectChangeEventListener == null)
        {
            m_objectChangeEventListener = new Vector();
        }
        // Duplicates are kept, so a listener added twice is notified twice per change.
        m_objectChangeEventListener.add(listener);
    }
    
    /**
     * This method is used to unregister a ObjectChangeEventListener.
     * @param listener
     */
    public void removeObjectChangeEventListener(ObjectChangeEventListener listener)
    {
        if(m_objectChangeEventListener != null)
        {
            // Vector.remove drops only the first occurrence of a listener registered more than
            // once.
            m_objectChangeEventListener.remove(listener);
        }
    }
    
    /**
     * This method immediately notifies the listener of success.
     */
    public void loadDirectoryEntry(AsynchronousLoadingEventListener listener) throws InvalidPathNameException 
    {
        // The path is not checked; success is reported unconditionally.
        listener.receiveEvent(new SuccessEvent(this));
    }
    
    /**
     * This method is used to set the retrieval mode.
     * @param mode either FROM_CACHE, FROM_CACHE_OR_STREAM, FROM_STREAM_ONLY
     * @throws IllegalArgumentException
     */
    public void setRetrievalMode(int mode) throws IllegalArgumentException 
    {
        // The mode is only validated; nothing is stored, so retrieval does not depend on it.
        if(mode == FROM_CACHE || mode == FROM_CACHE_OR_STREAM || mode == FROM_STREAM_ONLY)
        {
            // This is do nothing.
        }
        else
        {
            throw new IllegalArgumentException("Retrieval mode is wrong.");
        }
    }
    
    /**
     * This method is used to retrieve the signers.
     * @return
     */
    public X509Certificate[][] getSigners() 
    {
        X509Certificate[][] signers = null;
        // null means only "not loaded"; any failure after that becomes an empty array, never null.
        if(!isLoaded())
        {
            return null;
        }
        try 
        {
            signers = getSigners(false);
        }
        catch(Exception ex)
        {
            signers = new X509Certificate[0][0];  
        }
        
        return signers;        
    }

    /**
     * This method is used to retrieve the signers.
     * @param bCollection
     * @return
     * @throws InvalidFormatException
     * @throws InterruptedIOException
     * @throws MPEGDeliveryException
     * @throws ServerDeliveryException
     * @throws InvalidPathNameException
     * @throws NotEntitledException
     * @throws ServiceXFRException
     * @throws InsufficientResourcesException
     */
    public X509Certificate[][] getSigners(boolean bCollection)
        throws InvalidFormatException, InterruptedIOException, MPEGDeliveryException, ServerDeliveryException, InvalidPathNameException, NotEntitledException, ServiceXFRException, InsufficientResourcesException
    {
        X509Certificate[][] signers = null;
        // An empty jar name means the path maps to no application jar.
        if(m_strJarName.length() == 0)
        {
            throw new InvalidPathNameException();
        }
        
        // enterMiddleWare is paired with leaveMiddleWare in the finally block, so opening the jar
        // cannot leave the middleware state entered.
        BDJSecurityManager.getInstance().enterMiddleWare();
        
        JarFile jTemp;
        try
        {
            // Opened with verification on so entries can report their signing certificates.
            jTemp = new JarFile(m_strJarName, true);

            // Any failure here, including a JarFile class without setBDJMode, becomes
            // InvalidPathNameException.
            Method setBDJMode = jTemp.getClass().getDeclaredMethod("setBDJMode");
            setBDJMode.setAccessible(true);
            setBDJMode.invoke(jTemp);
        }
        catch(Exception ex)
        {   
            throw new InvalidPathNameException();
        }   
        finally 
        {
            BDJSecurityManager.getInstance().leaveMiddleWare();                    
        }
        
        PKCS7 pkcsBlocks;
        X509Certificate cert;
        Certificate accopanyingCerts[];
            
        InputStream sigResStream;               
        
        Certificate certChains[];
        Certificate lastCert;
        
        X509Certificate rootCert = BDJAppManager.getAppManager().getCurrentRootCert();                

        List collectionOfCertsToUse = new LinkedList();
        Enumeration jarEntris = jTemp.entries();
        JarEntry en;
        
        
        // Gathers certificates from every PKCS signature file that JarAuthenication accepts.
        // Unreadable or rejected blocks are skipped, so they only shrink the trusted set.
        while (jarEntris.hasMoreElements()) 
        {
            en = (JarEntry) jarEntris.nextElement();
            try
            {
                if (JarAuthenication.isPKCSFilename(en.getName())) 
                {
                    sigResStream = jTemp.getInputStream(en);
                    pkcsBlocks = new PKCS7(sigResStream);
                    if (JarAuthenication.goodPKCS(pkcsBlocks))
                    {
                        collectionOfCertsToUse.addAll(Arrays.asList(pkcsBlocks.getCertificates()));
                    }
                }
            } 
            catch (Exception e) 
            {
            }
        }

        String strRelativePath = m_strRelativePath;
        JarEntry jarEntry;             
        jTemp.entries();
        // The entry is looked up with the relative path exactly as stored, using platform
        // separators.
        jarEntry = (JarEntry) jTemp.getEntry(strRelativePath);
        accopanyingCerts = null;

        if (jarEntry != null) 
        {
            accopanyingCerts = jarEntry.getCertificates();
        }

        // An entry that is absent or has no certificates counts as unsigned and yields an empty
        // array.
        if (accopanyingCerts == null) 
        {
            return new X509Certificate[0][0];
        }        

        boolean goodEntry = true;
        int i=0;
        // Every certificate of the entry must be an X509Certificate, appear in an accepted PKCS
        // block and use SHA1withRSA; the first failure rejects the whole entry.
        for (i = 0; i < accopanyingCerts.length; i++)
        {
            try 
            {
                cert = (X509Certificate) accopanyingCerts[i];
            }
            catch (Exception e)
            {
                goodEntry = false;
                break;
            }
               
            if (!collectionOfCertsToUse.contains(cert)) 
            {
                goodEntry = false;
                break;
            }
            
            if(!cert.getSigAlgName().equals("SHA1withRSA"))
            {
                goodEntry = false;
                break;
            }            
        } //for making sure the Chain is valid.
        
        if (!goodEntry) 
        { //check for goodEntry.
            return new X509Certificate[0][0];
        }            

        certChains = accopanyingCerts;
        
        // The chain is accepted only if its last certificate equals the root certificate of the
        // current application.
        lastCert=certChains[certChains.length - 1];
        
        if (!lastCert.equals(rootCert)) 
        {
            return new X509Certificate[0][0];
        }
        
        // At most one chain is ever returned, copied in the entry's certificate order.
        signers = new X509Certificate[1][certChains.length];  
        System.arraycopy(certChains, 0, signers[0], 0, certChains.length);                   
        
        return signers;        
    }
  
    private void notifyListeners()
    {
        // Listeners run in registration order on the thread that caused the change.
        ObjectChangeEvent objectChangeEvent = new ObjectChangeEvent (this, 1);
        if(m_objectChangeEventListener == null)
            return;
        Enumeration enumLis = m_objectChangeEventListener.elements();
        while(enumLis.hasMoreElements())
        {
            ObjectChangeEventListener objectChangeEventListener = (ObjectChangeEventListener) enumLis.nextElement();
            objectChangeEventListener.receiveObjectChangeEvent(objectChangeEvent);
        }
    }

   
    /**
     * This method tests whether a pathname is absolute.
     */
    public boolean isAbsolute()
    {
        // Field initializers have not run while File's constructor executes, so null here means
        // construction is still in progress.
        if(this.m_strJarName == null)     // not ready yet
            return super.isAbsolute();
        
        return this.m_bIsAbsolute;
    }
    
    /**
     * This method returns an absolute pathname of abstract pathname.
     */
    public String getAbsolutePath() 
    {
        if(isAbsolute())
        {
            return getPath();
        }
        MainXletContext context = MainXletContext.getCurrentContext();        
        String strPath = getPath();
        String jarCacheBase = AppsDatabaseHelper.getAppJarCacheBase(context.getOID(), 
                context.getAID());
        // The last character of the cache base is dropped before the base directory is appended;
        // that directory always starts with a separator.
        jarCacheBase = jarCacheBase.substring(0, jarCacheBase.length() - 1);
        jarCacheBase = jarCacheBase + getCurrentAppBaseDirectory();
        // An empty path resolves to the application's directory itself.
        if (strPath.length() == 0)        
        {            
            return jarCacheBase;                    
        }
        else
        {            
            return jarCacheBase + MY_SEPARATOR + strPath;
        }
    }
    
    /**
     * The object is not writable; always returns false.
     * @return
     */
    public boolean canWrite()
    {
        return false;    
    }
    
    /**
     * Renaming is not supported; always returns false.
     * @param dest
     * @return
     */
    public boolean renameTo(File dest)
    {
        return false;
    }
    
    /**
     * Creating a directory is not supported; always returns false.
     * @return
     */
    public boolean mkdir()
    {
        return false;
    }
    
    /**
     * Creating directories is not supported; always returns false.
     */
    public boolean mkdirs()
    {
        return false;
    }
        
    protected byte[] getFileBuffer()
    {
        // This reads from the path as constructed, not from getAbsolutePath, so relative paths
        // resolve against the process working directory.
        File file = new File(super.getPath());

        try
        {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from the file length at this moment and replaces m_fileBuffer,
            // so isLoaded becomes true even if the read then fails.
            m_fileBuffer = new byte[(int)file.length()];
            fis.read(m_fileBuffer, 0, m_fileBuffer.length);
            fis.close();
        }
        catch(IOException ex)
        {
            return null;
        }        
        return m_fileBuffer;
    }
    
    private void loadBuffer() throws InvalidPathNameException
    {        
        // Cleared first so that a load which throws leaves the object unloaded.
        m_fileBuffer = null;

        if(m_strJarName.length() == 0)
        {
            throw new InvalidPathNameException();
        }
                
        // A successful load installs an empty buffer; the file content is read only by
        // getFileBuffer.
        byte[] fileBuffer = new byte[0];
    
        m_fileBuffer = fileBuffer;
    }  
    
    private void parseManifest()
    {
        String strPath = null;
        String strPathName = null;
        StringTokenizer tokenizer = null;
        m_bIsStream = false;
        m_bIsStreamEvent = false;
        
        if(m_strJarName.length() == 0) // no jar for this path
        {
            return;
        }
        JarFile jTemp = null;
        // Paired with leaveMiddleWare in finally, so an IOException cannot leave the middleware
        // state entered.
        BDJSecurityManager.getInstance().enterMiddleWare();
        try
        {
            // Opened without verification because only the manifest's main attributes are read.
            jTemp = new JarFile(m_strJarName, false);        
            Manifest manifest = jTemp.getManifest();
            Attributes attribute = manifest.getMainAttributes();
            Iterator iterator = attribute.keySet().iterator();
            while(iterator.hasNext())
            {
                Object object = iterator.next();
                strPath = object.toString();
                if(strPath.equals("DSMCC-StreamDescription"))
                {
                    strPathName = attribute.getValue((Attributes.Name)object);
                    // Each attribute value is a list of jar paths separated by commas or line
                    // breaks.
                    tokenizer = new StringTokenizer(strPathName, ",\n\r");
                    while(tokenizer.hasMoreTokens())
                    {
                        // Jar paths use '/', so the relative path is converted before comparing.
                        if(tokenizer.nextToken().equals(m_strRelativePath.replace(MY_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR)))
                        {
                            m_bIsStream = true;                        
                            break;
                        }
                    }
                    // The first match ends the scan, so a later attribute cannot change the flags.
                    if(m_bIsStream)
                        break;
                }
                else if(strPath.equals("DSMCC-TriggerSignalling"))
                {
                    strPathName = attribute.getValue((Attributes.Name)object);
                    tokenizer = new StringTokenizer(strPathName, ",\n\r");
                    while(tokenizer.hasMoreTokens())
                    {
                        if(tokenizer.nextToken().equals(m_strRelativePath.replace(MY_SEPARATOR_CHAR, JAR_SEPARATOR_CHAR)))
                        {
                            // A trigger-signalling entry counts as both a stream and a stream
                            // event.
                            m_bIsStream = true;                        
                            m_bIsStreamEvent = true;
                            break;
                        }
                    }
                    if(m_bIsStream)
                        break;
                }
            }
        }
        catch(IOException ex)
        {            
        }
        finally 
        {
            if(jTemp != null)
            {
                try
                {
                    jTemp.close();
                }
                catch(IOException ex)
                {
                }
            }
            BDJSecurityManager.getInstance().leaveMiddleWare();            
        }        
    }
   
    private static String getCurrentAppBaseDirectory()
    {
        //MY_SEPARATOR + oid + aid + relative path
        String currentBase = AppsDatabaseHelper.getAppBaseDirectory(
        	MainXletContext.getCurrentContext().getOID(),
        	MainXletContext.getCurrentContext().getAID());
        
        // The leading separator is guaranteed because initialize counts character offsets from it.
        if (!currentBase.startsWith(MY_SEPARATOR))
            currentBase = MY_SEPARATOR + currentBase;
        return currentBase;
    }
}
