package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 *  XletClassLoader is used to load xlet class in system. each running xlet
 *  app has their own xlet class loader. So if more than one xlet app uses a
 *  same class file, but they will use differen object of the class.
 */
class BDJClassLoader extends URLClassLoader
{
	private MainXletContext        				m_context = null; //Class Loader Context for xlet.
	private URL[]               				m_classPath = null;
    private BDJSecurityManager SecurityManager = null;

	public BDJClassLoader(URL[] urls, MainXletContext context)
    {
		super(urls);
		m_context = context;
		m_classPath = urls;
        SecurityManager = BDJSecurityManager.getInstance();
    }
	
	public MainXletContext getXletContext()
	{
		return m_context;
	}

	@Override
	protected Class findClass(String name) throws ClassNotFoundException
	{
		// Once the context is disposed or release() has cleared it, every lookup that reaches this
		// loader fails. Classes already loaded, or found by the parent, still resolve.
		if( m_context == null || m_context.isDisposed() )
		{
			throw new ClassNotFoundException( "The xlet context has been disposed: " + m_context );
		}

		Class result;
		
        // leaveMiddleWare is in the finally block, so every exit balances this call, including
        // both ClassNotFoundException throws.
        SecurityManager.enterMiddleWare();
        try
		{
            if( m_context.isAppSigned() )
            {
                // signed applications cannot load unsigned data via their class loaders
                if( SecurityManager.isUnsignedFile( ( new File( name) ).getAbsolutePath() + ".class") )
                    throw new ClassNotFoundException(
                            "[BD Guideline] Signed application can't load unsigned data via its class loader");
            }
    		try
    		{
    			result = super.findClass(name);
    		}
    		catch( ClassNotFoundException e )
    		{
    			// The class path is listed only when debug logging is on, and the original
    			// exception is always rethrown.
    			if( RegistryHelper.isDebugLogEnabled() )
    			{
    				BDJTrace.info( "Can't find class:" + name + ", start printing class path ..." );
    				
    				for( int i=0; i<m_classPath.length; i++)
    				{
    					BDJTrace.info( "ClassPath<" + i + ">:" + m_classPath[i]);
    				}
    			}

    			throw e;
    		}
            return result;
		}
        finally
        {
            SecurityManager.leaveMiddleWare();
        }
	}
	
	 /**
	   * Finds the resource with the given name. Returns null if the resource cannot be found
	   * 
	   * @param name
	   * 			the name of the resource.
	   */
	  public URL getResource(String name) {
	    /*
	     * signed applications cannot load unsigned data via their class loaders
	     */
        SecurityManager.enterMiddleWare();
        // This path uses m_context and SecurityManager without a null check, so it must not be
        // called after release().
        try {
          if( m_context.isAppSigned() ) {
            
            String path = (new File( name ) ).getAbsolutePath();
            // Resources get the same ".class"-suffixed unsigned-file check as classes. A match
            // returns null, the same as a resource that does not exist.
            if( SecurityManager.isUnsignedFile( path + ".class" ) ) {
              BDJTrace.info( "[BD Guideline] Signed application can't load unsigned data via its class loader" );
              return null;
            }
          }
          return super.getResource( name );
        } finally {
          SecurityManager.leaveMiddleWare();
        }
	  }

	
	/**
	 * clear classLoader context
	 */
	public void release()
	{
		// After this, findClass throws ClassNotFoundException, and getResource throws
		// NullPointerException.
		m_context = null;		
		m_classPath = null;
	    SecurityManager = null;
		
		//release super class objects
		try
		{
			this.finalize();
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
	}
	
}
