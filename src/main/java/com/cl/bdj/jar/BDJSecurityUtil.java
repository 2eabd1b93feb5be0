package com.cl.bdj.jar;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.xml.AssetInfo;
import com.cl.bdj.xml.BDJXMLHandler;
import com.cl.bdj.xml.CredentialInfo;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;

import sun.misc.BASE64Decoder;

/**
 * Helpers of the security checks: application id ranges, storage paths and the root certificate
 * digest that names a storage directory, and the binding unit manifest's format.
 */
public final class BDJSecurityUtil
{
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private BDJSecurityUtil()
	{
	}

	/**
	 * Application ids 0x4000 to 0x7FFF are those of signed applications.
	 */
	public static boolean
	isAppIDSignedRange( int appID)
	{
		return ( 0x4000 <= appID) && ( appID <= 0x7FFF);
	}

	public static String
	convertPathSlash( String path)
	{
		return path.replace( '/', File.separatorChar).replace( '\\', File.separatorChar);
	}

	/**
	 * The hex SHA-1 digest of the root certificate whose storage directory holds path: that of the
	 * grantor when a credential of the current xlet's permission request file names the file,
	 * otherwise the disc's own. null outside an xlet.
	 */
	public static String
	getCredentialRootDigest( String path)
	{
		MainXletContext ctx = MainXletContext.getCurrentContext();
		if( null == ctx)
		{
			return null;
		}
		BDJXMLHandler prf = ctx.m_PermReqFileInfo;
		if( null != prf)
		{
			BDJVFSHelper vfs = BDJVFSHelper.getInstance();
			String digest = getGrantorDigest( prf.getAPDACredentialList(), getRelativePath( path, vfs.getStorageRoot( BDJVFSHelper.VFS_ROOTTYPE_ADA)));
			if( null == digest)
			{
				digest = getGrantorDigest( prf.getBUDACredentialList(), getRelativePath( path, vfs.getStorageRoot( BDJVFSHelper.VFS_ROOTTYPE_BUDA)));
			}
			if( null != digest)
			{
				return digest;
			}
		}
		return BDJAppManager.getAppManager().getCurrentHexRootCertDigest();
	}

	/**
	 * A manifest passes with a bumf:manifest root that names its namespace, organisation and disc,
	 * and with a file on the virtual package and in the binding unit data area for each asset.
	 */
	public static boolean
	BUMFFormatChecker( String bumf)
	{
		BDJXMLHandler handler = new BDJXMLHandler();
		handler.parseXMLFile( bumf, false);
		if( !"bumf:manifest".equals( handler.getRoot()) || ( null == handler.getNameSpace())
				|| ( null == handler.getOrgID()) || ( null == handler.getDiscID()))
		{
			return false;
		}
		return hasAssetFiles( handler.getAssetInfoList()) && hasAssetFiles( handler.getProgressiveInfoList());
	}

	private static boolean
	hasAssetFiles( ArrayList assets)
	{
		for( int i = 0; i < assets.size(); i++)
		{
			AssetInfo asset = (AssetInfo)assets.get( i);
			if( ( null == asset.m_VPFilename) || ( null == asset.m_BUDAFile))
			{
				return false;
			}
		}
		return true;
	}

	private static String
	getGrantorDigest( ArrayList credentials, String relativePath)
	{
		if( null == relativePath)
		{
			return null;
		}
		for( int i = 0; i < credentials.size(); i++)
		{
			CredentialInfo credential = (CredentialInfo)credentials.get( i);
			for( int j = 0; j < credential.m_FileList.size(); j++)
			{
				if( relativePath.equals( getRelativePath( (String)credential.m_FileList.get( j), "")) && ( null != credential.m_grantorHash))
				{
					try
					{
						return toHex( new BASE64Decoder().decodeBuffer( credential.m_grantorHash));
					}
					catch( Exception e)
					{
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * path below root with File separators and without leading ones ("" for root itself), or null
	 * when path is not below root. An empty root takes the whole path. The ".." and "." of path
	 * count as the folders they name.
	 */
	static String
	getRelativePath( String path, String root)
	{
		if( ( null == path) || ( null == root))
		{
			return null;
		}
		try
		{
			path = Paths.get( convertPathSlash( path)).normalize().toString();
		}
		catch( InvalidPathException e)
		{
			return null;
		}
		root = convertPathSlash( root);
		while( root.endsWith( File.separator))
		{
			root = root.substring( 0, root.length() - 1);
		}
		if( !path.startsWith( root))
		{
			return null;
		}
		String rest = path.substring( root.length());
		if( ( 0 < root.length()) && ( 0 < rest.length()) && !rest.startsWith( File.separator))
		{
			return null;
		}
		while( rest.startsWith( File.separator))
		{
			rest = rest.substring( 1);
		}
		return rest;
	}

	static String
	toHex( byte[] bytes)
	{
		char[] hex = new char[bytes.length * 2];
		for( int i = 0; i < bytes.length; i++)
		{
			hex[2 * i] = HEX[( bytes[i] >> 4) & 0x0F];
			hex[2 * i + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String( hex);
	}
}
