package com.cl.bdj.jar;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.xml.BDJXMLHandler;
import com.cl.bdj.xml.CredentialInfo;
import com.cl.bdj.xml.FileAccess;
import com.cl.bdj.xml.XMLInformation;
import com.cl.bdj.xml.XMLSaxParse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketPermission;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.Permission;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyPermission;
import java.util.WeakHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.tv.media.MediaSelectPermission;
import javax.tv.service.ReadPermission;
import javax.tv.service.selection.SelectPermission;
import javax.tv.service.selection.ServiceContextPermission;

import org.bluray.vfs.VFSPermission;
import org.dvb.application.AppsControlPermission;
import org.dvb.user.UserPreferencePermission;

import sun.misc.BASE64Encoder;
import sun.security.pkcs.PKCS7;

/**
 * The platform's security manager, installed as the JVM's with
 * -Djava.security.manager=com.cl.bdj.jar.BDJSecurityManager. A thread between enterMiddleWare and
 * leaveMiddleWare does the platform's own work and passes every check. Any other check is judged
 * only when an xlet's code is on the stack (a privileged action counts with its caller), against
 * what the current xlet may do: every xlet reads properties, its own JAR files, the disc's virtual
 * file system, and selects titles (unless its request file says otherwise) and media; a signed
 * xlet also gets what its permission request file asks: persistent storage, binding unit data
 * area, credential files, preferences, VFS, application control, and network hosts while the
 * disc's online set is certified. A signed xlet's JAR is checked once: its signature against the
 * disc root certificate, then each entry's digest; the entries not covered are its unsigned files.
 */
public class BDJSecurityManager extends SecurityManager
{
	/** Set by the online capability check of each title. */
	public static boolean CertifiedNetwork = false;

	private static final String SHA1_DIGEST = "SHA1-Digest";

	private static BDJSecurityManager s_instance = null;
	private static Object InstanceLock = new Object();
	private static ThreadLocal s_middleWareDepth = new ThreadLocal();

	private ArrayList m_platformLoaders = new ArrayList();
	private ArrayList m_mountJars = new ArrayList();
	private Map m_jarChecks = new WeakHashMap();

	/** What the check of one xlet's JAR found. */
	private static final class JarCheck
	{
		String m_jarPath = null;
		String m_prefix = "";
		HashSet m_unsigned = new HashSet();
	}

	public
	BDJSecurityManager()
	{
		ClassLoader loader = BDJSecurityManager.class.getClassLoader();
		while( null != loader)
		{
			m_platformLoaders.add( loader);
			loader = loader.getParent();
		}
		synchronized( InstanceLock)
		{
			if( null == s_instance)
			{
				s_instance = this;
			}
		}
	}

	public static BDJSecurityManager
	getInstance()
	{
		SecurityManager installed = System.getSecurityManager();
		if( installed instanceof BDJSecurityManager)
		{
			return (BDJSecurityManager)installed;
		}
		synchronized( InstanceLock)
		{
			if( null == s_instance)
			{
				new BDJSecurityManager();
			}
			return s_instance;
		}
	}

	private static int[]
	getMiddleWareDepth()
	{
		int[] depth = (int[])s_middleWareDepth.get();
		if( null == depth)
		{
			depth = new int[1];
			s_middleWareDepth.set( depth);
		}
		return depth;
	}

	public void
	enterMiddleWare()
	{
		getMiddleWareDepth()[0]++;
	}

	public void
	leaveMiddleWare()
	{
		getMiddleWareDepth()[0]--;
	}

	public void
	addMountJar( String mountPoint)
	{
		synchronized( m_mountJars)
		{
			m_mountJars.add( mountPoint);
		}
	}

	public void
	removeMountJar( String mountPoint)
	{
		synchronized( m_mountJars)
		{
			m_mountJars.remove( mountPoint);
		}
	}

	public boolean
	hasMountJar( String mountPoint)
	{
		synchronized( m_mountJars)
		{
			return m_mountJars.contains( mountPoint);
		}
	}

	public void
	checkPermission( Permission perm)
	{
		int[] depth = getMiddleWareDepth();
		if( 0 < depth[0])
		{
			return;
		}
		// checks made while judging are the platform's own
		depth[0]++;
		try
		{
			if( !isXletCodeCalling() || RegistryHelper.isIgnoreSecurity())
			{
				return;
			}
			MainXletContext ctx = MainXletContext.getCurrentContext();
			if( !isGranted( ctx, perm))
			{
				if( RegistryHelper.isTraceSecurityManager())
				{
					BDJTrace.info( "[BDJSecurityManager] denied " + perm + " to " + ctx);
				}
				throw new SecurityException( "access denied " + perm);
			}
		}
		finally
		{
			depth[0]--;
		}
	}

	public void
	checkPermission( Permission perm, Object context)
	{
		checkPermission( perm);
	}

	/**
	 * True when the file belongs to the current xlet's JAR but is not covered by its signature.
	 * path is the absolute form (from the working directory) of a class name or resource name,
	 * followed by ".class".
	 */
	public boolean
	isUnsignedFile( String path)
	{
		MainXletContext ctx = MainXletContext.getCurrentContext();
		if( ( null == ctx) || RegistryHelper.isIgnoreSecurity())
		{
			return false;
		}
		String name = BDJSecurityUtil.getRelativePath( path, new File( "").getAbsolutePath());
		if( ( null == name) || !name.endsWith( ".class"))
		{
			return false;
		}
		name = name.substring( 0, name.length() - 6);
		JarCheck check = getJarCheck( ctx);
		return check.m_unsigned.contains( check.m_prefix + name.replace( File.separatorChar, '/'))
				|| check.m_unsigned.contains( check.m_prefix + name.replace( '.', '/') + ".class");
	}

	private boolean
	isXletClass( Class clazz)
	{
		ClassLoader loader = clazz.getClassLoader();
		return ( null != loader) && !m_platformLoaders.contains( loader);
	}

	private boolean
	isXletCodeCalling()
	{
		Class[] stack = getClassContext();
		for( int i = 0; i < stack.length; i++)
		{
			if( isXletClass( stack[i]))
			{
				return true;
			}
			if( AccessController.class == stack[i])
			{
				// a privileged action: only the code that asked for it still counts
				while( ( i + 1 < stack.length) && ( AccessController.class == stack[i + 1]))
				{
					i++;
				}
				return ( i + 1 < stack.length) && isXletClass( stack[i + 1]);
			}
		}
		return false;
	}

	private boolean
	isGranted( MainXletContext ctx, Permission perm)
	{
		// what every xlet may do
		XMLInformation request = getPermissionRequest( ctx);
		if( perm instanceof PropertyPermission)
		{
			return "read".equals( perm.getActions());
		}
		if( ( perm instanceof MediaSelectPermission) || ( perm instanceof ReadPermission))
		{
			return true;
		}
		if( ( perm instanceof SelectPermission) || ( perm instanceof ServiceContextPermission))
		{
			return ( null == request) || request.m_bCanSelectTitle;
		}
		if( perm instanceof FilePermission)
		{
			return isFileGranted( ctx, request, perm.getName(), perm.getActions());
		}
		// what only a signed xlet may do, as its permission request file asks
		if( null == request)
		{
			return false;
		}
		if( perm instanceof UserPreferencePermission)
		{
			return ( "read".equals( perm.getName()) && request.m_bCanReadPreference)
					|| ( "write".equals( perm.getName()) && request.m_bCanWritePreference);
		}
		if( perm instanceof VFSPermission)
		{
			return request.m_bCanUseVFS;
		}
		if( perm instanceof AppsControlPermission)
		{
			return request.m_bCanControlAppLifeCycle;
		}
		if( perm instanceof SocketPermission)
		{
			return CertifiedNetwork && ( null != request.m_networkPermission)
					&& request.m_networkPermission.implies( perm);
		}
		return false;
	}

	private boolean
	isFileGranted( MainXletContext ctx, XMLInformation request, String path, String actions)
	{
		BDJVFSHelper vfs = BDJVFSHelper.getInstance();
		if( "read".equals( actions))
		{
			if( null != BDJSecurityUtil.getRelativePath( path, vfs.getStorageRoot( BDJVFSHelper.VFS_ROOTTYPE_VFS)))
			{
				return true;
			}
			if( ( null != ctx) && ( null != BDJSecurityUtil.getRelativePath( path,
					AppsDatabaseHelper.getAppJarCacheBase( ctx.getOID(), ctx.getAID()))))
			{
				return true;
			}
			synchronized( m_mountJars)
			{
				for( int i = 0; i < m_mountJars.size(); i++)
				{
					if( null != BDJSecurityUtil.getRelativePath( path, (String)m_mountJars.get( i)))
					{
						return true;
					}
				}
			}
		}
		if( null == request)
		{
			return false;
		}
		String orgDir = Integer.toHexString( ctx.getOID());
		String relative = BDJSecurityUtil.getRelativePath( path, vfs.getStorageRoot( BDJVFSHelper.VFS_ROOTTYPE_ADA));
		if( null != relative)
		{
			return ( request.m_bCanAccessFile && isBelow( relative, orgDir))
					|| isCredentialGranted( request.m_PersistenceFile, relative, actions);
		}
		relative = BDJSecurityUtil.getRelativePath( path, vfs.getStorageRoot( BDJVFSHelper.VFS_ROOTTYPE_BUDA));
		if( null != relative)
		{
			return ( request.m_bBindingUnitArea && isBelow( relative, orgDir))
					|| isCredentialGranted( request.m_BindingUnitAreaCredential, relative, actions);
		}
		return false;
	}

	private static boolean
	isBelow( String relative, String dir)
	{
		return relative.equals( dir) || relative.startsWith( dir + File.separator);
	}

	private static boolean
	isCredentialGranted( List files, String relative, String actions)
	{
		for( int i = 0; i < files.size(); i++)
		{
			FileAccess file = (FileAccess)files.get( i);
			if( relative.equals( BDJSecurityUtil.getRelativePath( file.m_szFilePath.trim(), "")))
			{
				boolean read = ( actions.indexOf( "read") < 0) || file.m_bRead;
				boolean write = ( ( actions.indexOf( "write") < 0) && ( actions.indexOf( "delete") < 0)) || file.m_bWrite;
				return read && write && ( actions.indexOf( "execute") < 0);
			}
		}
		return false;
	}

	/**
	 * The permission request of a signed xlet (defaults where its JAR has no signed request
	 * file); null for an unsigned xlet.
	 */
	private XMLInformation
	getPermissionRequest( MainXletContext ctx)
	{
		if( ( null == ctx) || !ctx.isAppSigned())
		{
			return null;
		}
		getJarCheck( ctx);
		return ctx.m_xletPermReqFileDataCache;
	}

	private JarCheck
	getJarCheck( MainXletContext ctx)
	{
		synchronized( m_jarChecks)
		{
			JarCheck check = (JarCheck)m_jarChecks.get( ctx);
			if( null == check)
			{
				check = new JarCheck();
				try
				{
					// the title's JAR, named by the first five characters of its base directory
					int oid = ctx.getOID();
					int aid = ctx.getAID();
					String base = AppsDatabaseHelper.getAppBaseDirectory( oid, aid);
					if( base.startsWith( "/"))
					{
						base = base.substring( 1);
					}
					check.m_jarPath = AppsDatabaseHelper.getAppJarCacheBase( oid, aid) + base.substring( 0, 5) + ".jar";
					check.m_prefix = BDJSecurityUtil.getRelativePath( base.substring( 5), "").replace( File.separatorChar, '/');
					if( 0 < check.m_prefix.length())
					{
						check.m_prefix += "/";
					}
					JarFile jar = new JarFile( check.m_jarPath, false);
					try
					{
						checkJar( ctx, jar, check);
						if( ctx.isAppSigned())
						{
							readPermissionRequestFile( ctx, jar, check);
						}
					}
					finally
					{
						jar.close();
					}
				}
				catch( Exception e)
				{
					BDJTrace.error( "[BDJSecurityManager] " + check.m_jarPath + ": " + e);
				}
				if( ctx.isAppSigned() && ( null == ctx.m_xletPermReqFileDataCache))
				{
					ctx.m_xletPermReqFileDataCache = new XMLInformation();
				}
				m_jarChecks.put( ctx, check);
			}
			return check;
		}
	}

	/**
	 * Every entry but the manifest and signature files starts unsigned; a valid signature of the
	 * disc root's chain over the manifest then clears the entries whose digest matches it.
	 */
	private void
	checkJar( MainXletContext ctx, JarFile jar, JarCheck check) throws Exception
	{
		String block = null;
		Enumeration entries = jar.entries();
		while( entries.hasMoreElements())
		{
			JarEntry entry = (JarEntry)entries.nextElement();
			String name = entry.getName();
			if( JarAuthenication.isPKCSFilename( name))
			{
				block = name;
			}
			else if( !entry.isDirectory() && !name.startsWith( "META-INF/"))
			{
				check.m_unsigned.add( name);
			}
		}
		if( null == block)
		{
			return;
		}
		byte[] blockBytes = readEntry( jar, block);
		PKCS7 pkcs7 = new PKCS7( blockBytes);
		byte[] sf = readEntry( jar, block.substring( 0, block.length() - 4) + ".SF");
		byte[] manifest = readEntry( jar, JarFile.MANIFEST_NAME);
		if( !JarAuthenication.goodPKCS( pkcs7) || ( null == sf) || ( null == manifest) || ( null == pkcs7.verify( sf)))
		{
			return;
		}
		PKCS7SignedData signedData = new PKCS7SignedData( blockBytes);
		SignerInfo signer = signedData.getSignerInfo( 0);
		if( !isCertifiedByDiscRoot( signedData.getX509Certificate( signer.getIssuer(), signer.getSerialNumber()),
				signedData.getX509Certificates()))
		{
			return;
		}
		ctx.m_PKCS7SignedData = signedData;
		MessageDigest sha1 = MessageDigest.getInstance( "SHA-1");
		String manifestDigest = new Manifest( new ByteArrayInputStream( sf)).getMainAttributes().getValue( "SHA1-Digest-Manifest");
		if( !new BASE64Encoder().encode( sha1.digest( manifest)).equals( manifestDigest))
		{
			return;
		}
		Manifest mf = new Manifest( new ByteArrayInputStream( manifest));
		Iterator it = check.m_unsigned.iterator();
		while( it.hasNext())
		{
			String name = (String)it.next();
			Attributes attributes = mf.getAttributes( name);
			if( ( null != attributes) && new BASE64Encoder().encode( sha1.digest( readEntry( jar, name)))
					.equals( attributes.getValue( SHA1_DIGEST)))
			{
				it.remove();
			}
		}
	}

	/**
	 * Follows the issuers from cert, each verified with its issuer's key, until the disc root
	 * certificate.
	 */
	private static boolean
	isCertifiedByDiscRoot( X509Certificate cert, X509Certificate[] certs)
	{
		byte[] rootBytes = AppsDatabaseHelper.getCurrentRootCert();
		if( ( null == cert) || ( null == rootBytes) || ( 0 == rootBytes.length))
		{
			return false;
		}
		X509Certificate root = JarAuthenication.byteArrayToX509Cert( rootBytes);
		for( int i = 0; ( null != root) && ( i <= certs.length); i++)
		{
			if( cert.equals( root))
			{
				return true;
			}
			X509Certificate issuer = null;
			if( root.getSubjectX500Principal().equals( cert.getIssuerX500Principal()))
			{
				issuer = root;
			}
			for( int j = 0; ( null == issuer) && ( j < certs.length); j++)
			{
				if( certs[j].getSubjectX500Principal().equals( cert.getIssuerX500Principal()))
				{
					issuer = certs[j];
				}
			}
			if( ( null == issuer) || issuer.equals( cert))
			{
				return false;
			}
			try
			{
				cert.verify( issuer.getPublicKey());
			}
			catch( Exception e)
			{
				return false;
			}
			cert = issuer;
		}
		return false;
	}

	/**
	 * Reads bluray.<main class>.perm beside the main class; a request file the signature does not
	 * cover is ignored. Credential files stay granted only when their credential's signature holds.
	 */
	private void
	readPermissionRequestFile( MainXletContext ctx, JarFile jar, JarCheck check) throws Exception
	{
		String main = ctx.getMainClassname();
		int dot = main.lastIndexOf( '.');
		String name = check.m_prefix + main.substring( 0, dot + 1).replace( '.', '/') + "bluray." + main.substring( dot + 1) + ".perm";
		byte[] prf = readEntry( jar, name);
		if( ( null == prf) || check.m_unsigned.contains( name))
		{
			return;
		}
		XMLInformation request = new XMLSaxParse( new ByteArrayInputStream( prf)).m_oXMLInformation;
		if( !request.m_PersistenceFile.isEmpty() || !request.m_BindingUnitAreaCredential.isEmpty())
		{
			File file = File.createTempFile( "bdjprf", ".xml");
			try
			{
				FileOutputStream fos = new FileOutputStream( file);
				fos.write( prf);
				fos.close();
				BDJXMLHandler handler = new BDJXMLHandler();
				handler.parseXMLFile( file.getPath(), false);
				ctx.m_PermReqFileInfo = handler;
			}
			finally
			{
				file.delete();
			}
			dropUnverifiedCredentials( ctx, ctx.m_PermReqFileInfo.getAPDACredentialList(), request.m_PersistenceFile);
			dropUnverifiedCredentials( ctx, ctx.m_PermReqFileInfo.getBUDACredentialList(), request.m_BindingUnitAreaCredential);
		}
		ctx.m_xletPermReqFileDataCache = request;
	}

	/**
	 * Keeps the files that a credential whose signature holds, and whose expiration date is not
	 * before today, names, as read by the handler.
	 */
	private static void
	dropUnverifiedCredentials( MainXletContext ctx, ArrayList credentials, List files)
	{
		HashSet verified = new HashSet();
		for( int i = 0; i < credentials.size(); i++)
		{
			CredentialInfo credential = (CredentialInfo)credentials.get( i);
			try
			{
				if( credential.verifySignature( ctx.getOID(), ctx.getAID(), ctx) && !isExpired( credential.m_expirationdate))
				{
					verified.addAll( credential.m_FileList);
				}
			}
			catch( Exception e)
			{
				BDJTrace.error( "[BDJSecurityManager] credential: " + e);
			}
		}
		Iterator it = files.iterator();
		while( it.hasNext())
		{
			if( !verified.contains( ( (FileAccess)it.next()).m_szFilePath))
			{
				it.remove();
			}
		}
	}

	/** Whether the date, DD/MM/YYYY, is before today. */
	private static boolean
	isExpired( String date) throws ParseException
	{
		DateFormat format = new SimpleDateFormat( "dd/MM/yyyy");
		return format.parse( date).before( format.parse( format.format( new Date())));
	}

	private static byte[]
	readEntry( JarFile jar, String name) throws IOException
	{
		JarEntry entry = jar.getJarEntry( name);
		if( null == entry)
		{
			return null;
		}
		InputStream is = jar.getInputStream( entry);
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int count = 0;
			while( -1 != ( count = is.read( buf)))
			{
				baos.write( buf, 0, count);
			}
			return baos.toByteArray();
		}
		finally
		{
			is.close();
		}
	}
}
