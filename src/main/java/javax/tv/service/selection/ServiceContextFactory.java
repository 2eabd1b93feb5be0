/*
 * Gives access to one shared service context factory. getInstance creates a
 * ServiceContextFactoryImp on the first call and returns the same object afterwards, and that
 * implementation serves all the abstract methods.
 */
package javax.tv.service.selection;

import com.cl.bdj.titleinfo.ServiceContextFactoryImp;

import javax.tv.xlet.XletContext;

public abstract class ServiceContextFactory
{
        
    protected ServiceContextFactory()
    {
    }
    
    public abstract ServiceContext createServiceContext() throws InsufficientResourcesException, SecurityException;

    public static ServiceContextFactory getInstance()
    {
    	// Creating the instance under InstanceLock stops concurrent first callers from building
    	// two factories.
    	synchronized(InstanceLock)
    	{
        if (s_instance == null)
        {
            s_instance = new ServiceContextFactoryImp();
        }
    	}
        return s_instance;
    }

    public abstract ServiceContext getServiceContext(XletContext xletcontext) throws SecurityException, ServiceContextException;

    public abstract ServiceContext[] getServiceContexts();
    
    private static ServiceContextFactory s_instance = null;
    private static Object InstanceLock = new Object();

}
