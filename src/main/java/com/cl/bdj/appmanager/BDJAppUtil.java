package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *  helper methods for loading xlet applications
 */
final class BDJAppUtil
{
	private BDJAppUtil()
	{		
	}

    /**
     * parse classpath string, and return string array, each string is url of
     * the jar file list containing application's class
     * 
     * @param discRoot - disc root dir, must end with '/'
     * @param title - title class path, the first five characters name the jar file
     * @param archiveURIs - the additional class path, entries separated by ';'
     * @return URL string array
    */
    public static String[] getAppClasspath(String discRoot,
                                                String title,
                                                String archiveURIs)
    {
        // Result layout: index 0 is always the title's own entry, and archive entry i goes to
        // index i + 1.
        String path = null;
        
        /*
         * [check data]
         * discRoot == null or "", only return path, not return url
        */
        if ( discRoot == null || discRoot.length() == 0 )
        {
            String classPath[] = new String[1];
            classPath[0] = title;
            return classPath;
        }
        
        /*
         * [check data]
         * archiveURIs == null or "", only return first path, not return others
        */
        if ( archiveURIs == null || archiveURIs.length() == 0 )
        {
            String classPath[] = new String[1];
            classPath[0] = transClasspath(discRoot, title);
            return classPath;
        }
        
        /*
         * parse additional class path
        */
        String[] paths = StringUtil.split(archiveURIs, ';');
        // One slot per split entry plus one for the title.
        String[] classPath = new String[paths.length + 1];

        classPath[0] = transClasspath(discRoot, title);
        
        for (int i=0; i<paths.length; i++)
        {
            // check data
            if ( paths[i].charAt(0) == '/' )
            {   // '/' means root directory of disc
                // parameter discRoot end with '/', get ride of the start '/'
                path = paths[i].substring(1);
                classPath[i + 1] = transClasspath(discRoot, path);
            } else
            {   // otherwise the path is relative to the title's jar file
                classPath[i + 1] = transRelativeClasspath(discRoot, title, paths[i]);
            }
        }
                
        return classPath;
    }

	// jar:file:/[/]<discRoot><title[0..4]>.jar!<title[5..]>/ ('/' doubled for an absolute discRoot)
    private static String transClasspath(String discRoot, String title)
    {
        String path = null;
        
        // An empty title asserts and yields "". A title shorter than five characters, after the
        // leading '/' is dropped, throws in substring(0, 5).
        if ( title.length() == 0 )
        {
            BDJAssert.doAssert(false, "wrong classpath");
            return "";
        }
        else if ( title.charAt(0) == '/' )
        {   // 去掉最前面的'/'
            title = title.substring(1);
        }
        
        // parse url string; a root starting with '/' gets an empty authority: "jar:file:///..."
        path = "jar:file:/" + (discRoot.charAt(0) == '/' ? "/" : "") + discRoot
                + title.substring(0, 5) + ".jar!";
        if ( title.length() > 5 )
        {   // the rest of the title is the path inside the jar
            path += title.substring(5);
        }
        path += "/";
        
        return path;
    }
    
 	// <transClasspath(discRoot, title)><subClasspath>/ , the last '/' only for a non-empty subClasspath
    private static String transRelativeClasspath(String discRoot, String title, String subClasspath)
    {
        String path = null;
        
        // the start '/' has been remove with transClasspath()
        path = transClasspath(discRoot, title);

        // append subClassPath
        if ( subClasspath.length() > 0 ) 
        {   // sub class path end with "/"
            path += subClasspath;
            path += "/";
        } 
        
        return path;
    }    
    
    
    /** 
     * create xlet instance class loader
     * 
     * @param urlStrings url strings of the class path
     * @param xletContext context of the xlet
     */
    public static ClassLoader createClassLoader(String[] urlStrings,
                                                MainXletContext xletContext)
    {
		
    	// urls has the same length and order as urlStrings. If a string is malformed, only the
    	// assert reports it, and that slot stays null if doAssert returns.
    	URL[] urls = new URL[urlStrings.length];
    	for (int i=0; i<urlStrings.length; i++)
    	{
    		try 
    		{
    			urls[i] = new URL(urlStrings[i]);
    		}
    		catch (MalformedURLException e) 
    		{
    			BDJAssert.doAssert(false, "in createXletInstance(), caught exception MalformedURLException");
    		}
    	}

		return new BDJClassLoader( urls, xletContext );
    }    
	
    /** 
     * create xlet instance object
     * 
     * @param classLoader class loader to load clazz
     * @param applicationClass name of the xlet application main class
     * @return xlet instance object, null on failure
     */
    public static Object createXletInstance(ClassLoader classLoader, String applicationClass)
    {
    	Object xlet = null;

    	Class xletClass = null;
		try 
		{
			// Any failure to load the class, including errors, is logged and the method returns
			// null instead of throwing.
			xletClass = classLoader.loadClass( applicationClass );
		} 
		catch (ClassNotFoundException e) 
		{
			BDJTrace.error("in createXletInstance(), caught exception ClassNotFoundException");
			e.printStackTrace();
			xletClass = null;
		}
		catch(Throwable e){
		    BDJTrace.error("loadClass failed");
            e.printStackTrace();
            xletClass = null;
		}
		
		if(xletClass != null)
		{
			try 
			{
				// newInstance() needs an accessible no-argument constructor. An exception thrown
				// by that constructor is not caught here.
				xlet = xletClass.newInstance();
			} 
			catch (InstantiationException e) 
			{
				BDJTrace.error("in createXletInstance(), caught exception InstantiationException");
				e.printStackTrace();
				xlet = null;
			}
			catch(IllegalAccessException e)
			{
				BDJTrace.error("in createXletInstance(), caught exception IllegalAccessException");
				e.printStackTrace();
				xlet = null;
			}
		}
		
        return xlet;
    }    
	
    /**
     * convert organization_id and application_id to long
     * @param organizationId organization id
     * @param id application id
     * 
     * @return long key
     */
    public static long convertKey(int organizationId, int id)
    {
    	// organizationId fills the upper 32 bits and id is added to the lower half. Example: (1,
    	// 2) gives 0x0000000100000002. A negative id is sign-extended and borrows from the upper
    	// half, so (1, -1) gives 0x00000000FFFFFFFF.
    	return ((long)organizationId << 32) + id;
    }
	

}
