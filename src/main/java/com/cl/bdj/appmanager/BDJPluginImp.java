/*
 * Supplies platform hooks for the current Xlet: its base directory, a font stretch chosen from the
 * screen resolution and aspect ratio, the screen size, file path remapping and throttled graphics
 * syncs. remapPath first tries getCredentialPath, which moves paths under the local or card
 * storage root into a per-credential digest directory. Otherwise it leaves absolute and storage
 * paths alone and resolves relative ones against getBaseDirectory. toolkitSync shares the three
 * timing fields under m_SyncLock, so syncs from any thread are spaced at least m_MinUpdateInterval
 * apart.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.awt.Dimension;
import java.io.File;

import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScreen;

import sun.util.BDJPlugin;

public class BDJPluginImp extends BDJPlugin
{
    private long m_CurUpdateInterval = 0;
    private long m_LastSyncTime = 0;
    /**
     * Minimum spacing between syncs in ms, from integer division; a maximum of 30 fps gives 1008 /
     * 30 = 33 ms.
     */
    private long m_MinUpdateInterval = 1008L / RegistryHelper.getPaintingMaxFPS();
    /**
     * Guards m_LastSyncTime and m_CurUpdateInterval, so both the spacing check and the sync happen
     * under one lock.
     */
    private Object m_SyncLock = new Object();

	/**
	 * [internal function]
	 * @return base directory of the current xlet context,
	 *		   "" - no current context
	 */
	public String getBaseDirectory()
	{
        MainXletContext context = MainXletContext.getCurrentContext();

        if(context!=null){
        	return context.getBaseDirectory();
        }else{
        	return "";
        }
	}

    /**
     * get credential path for java.io.File check
     * 
     * @param path pathname to check
     * @return credential path, or null if the path is not remapped
     */
    private String getCredentialPath(String path)
    {
        String root = null;
        String localRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
        String cardRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);
        
        /*
         * [check data]
         * only paths under a storage root are remapped
        */
        if (null != localRoot && path.startsWith(localRoot)) root = localRoot;
        // Card storage is tested second, so it wins when a path starts with both roots.
        if (null != cardRoot && path.startsWith(cardRoot)) root = cardRoot;
        if (root == null) {
            return null;
        }
        
        /*
         * get credential
        */
        path = BDJSecurityUtil.convertPathSlash( path );

        // No digest means the path is not remapped, and remapPath then falls through to its other
        // rules.
        String digest = BDJSecurityUtil.getCredentialRootDigest(path);
        if (null == digest) {
            return null;
        }

        String relative = null;
        String[] dir = null;
        
        try {
            relative = path.substring(root.length());
        } catch (Exception e) {
            return null;
        }

        /*
         * check if already in credential directory
        */
        dir = StringUtil.split(relative, File.separatorChar);
        if (null != dir && dir.length>=2) {
            String item = dir[1];
            // A second segment as long as the digest is taken to be the digest directory, which
            // stops a path from being remapped twice.
            if ( item.length() == digest.length() ) return null;
        }
        
        // The digest directory is put between the root and the rest of the path; with root R,
        // digest D and relative part /x/f, the result is R/D/x/f.
        path = root + File.separator + digest + relative;
        
        return path;
    }

	public int getFontStretch()
	{
    	  HGraphicsDevice m_Screen = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice();

    	  Dimension currentResolution = m_Screen
                  .getCurrentConfiguration().getPixelResolution();

    	  Dimension screenAspectRatio = m_Screen.getScreenAspectRatio();
          int retValue = 100;
          
          // Only 720x480 and 720x576 at 4:3 or 16:9 change the stretch; every other combination
          // keeps 100, for example 720x576 at 16:9 returns 142.
          if ( currentResolution.equals( new Dimension ( 720, 480 ) ) )
          { 
              //for 480i or 480p
              if ( screenAspectRatio.equals( new Dimension( 4, 3 ) ) )
              {
                  retValue =88;
              }
              else if ( screenAspectRatio.equals( new Dimension(16, 9) ))
              {
                  retValue = 118;
              }
          } 
          else if ( currentResolution.equals( new Dimension( 720, 576 ) ) )
          {
              //for 576i or 576p
              if ( screenAspectRatio.equals( new Dimension( 4, 3 ) ) )
              {
                  retValue = 106;
              }
              else if ( screenAspectRatio.equals( new Dimension( 16, 9 ) ) )
              {
                  retValue = 142;
              }
          } 
		return retValue;
	}

	public int[] getScreenSize()
	{
        int[] retSize = BDJPlaneControlHelper.getScreenSize();
        // Copies only the first two entries into a new array, so callers cannot change the
        // helper's array.
        return new int[]{retSize[0], retSize[1]};
	}

	//即remap的时候会根据disc的base dir进行remap。
    public String remapPath(File file, String path)
    {
        // Credential remapping comes first, so storage paths get their digest directory before the
        // other rules see them.
        String remappedPath = getCredentialPath(path);
        /*
         * [check data]
         * is credential root path, return credential path
         */
        if (null != remappedPath) {
            return remappedPath;
        }

        // Absolute paths and paths starting with the separator give null, meaning no remap.
        if (file.isAbsolute())  //检查是否为绝对路径
        {
            return null;        //如果是绝对路径，不remap，则直接返回null。
        }

        if( path.startsWith(File.separator) )   //检查文件路径是否以"/"开头
        {
            return null;
        }

        String localRoot = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_ADA);
        String cardRoot  = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_BUDA);
        String usbRoot   = BDJVFSHelper.getInstance().getStorageRoot(BDJVFSHelper.VFS_ROOTTYPE_VFS);

        /*
        if the path is under one of the storage roots, return it unchanged
        */
        if ((null != usbRoot 
                && ((File.separator + path).startsWith(usbRoot) 
                || path.startsWith(usbRoot)))
            || (null != localRoot 
                    && ((File.separator + path).startsWith(localRoot)  
                    || path.startsWith(localRoot)))
            || (null != cardRoot
                    && ((File.separator + path).startsWith(cardRoot)
                    || path.startsWith(cardRoot)))
            ) 
        {
            // A path under a storage root is returned as is, matched with or without a leading
            // separator.
            return path;
        }
    
        String baseDir = getBaseDirectory();

        // With no current context getBaseDirectory returns "", so relative paths are not remapped.
        if( baseDir == null || baseDir.equals("") )
        {
            return null;
        }

        // A relative path is joined to the Xlet's base directory; res/a.png under base B becomes
        // B/res/a.png.
        return baseDir + File.separator + path;
    }
    
    /**
     * Throttles toolkit syncs: if the last sync was less than
     * m_MinUpdateInterval ago, sleeps for the remaining time (when it is at
     * least 16 ms), then syncs the root scene graphics.
     */
    public boolean toolkitSync()
    {
        BDRootScene rootScene = BDRootScene.getRootScene();

        if (rootScene == null)
        {
            return false;
        }
        
        // The lock is held while sleeping, so concurrent callers queue and each waits out its own
        // interval.
        synchronized (m_SyncLock)
        {
            //Wait for time longer than MinUpdateInterval since last sync up if necessary
            if (0 != m_LastSyncTime
                    && m_MinUpdateInterval > (m_CurUpdateInterval = System
                            .currentTimeMillis()
                            - m_LastSyncTime))
            {
                try
                {
                    // Short waits are skipped; with a 33 ms minimum, a call 10 ms after the last
                    // sync sleeps 23 ms, but one 20 ms after it does not sleep.
                    if (16 <= m_MinUpdateInterval - m_CurUpdateInterval)
                    {
                        BDJTrace.info("Too many toolkitSync(), wait "
                                + (m_MinUpdateInterval - m_CurUpdateInterval));
                        Thread.sleep(m_MinUpdateInterval - m_CurUpdateInterval);
                    }                
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            // The time is stamped before syncGraphics runs, so the next interval is measured from
            // the start of this sync.
            m_LastSyncTime = System.currentTimeMillis();
            rootScene.syncGraphics();
        }

        return true;
    }

}
