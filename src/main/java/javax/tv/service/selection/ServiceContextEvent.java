/*
 * Base event whose source is the service context; getServiceContext casts getSource back, and the
 * constructor takes only a ServiceContext as source.
 */
package javax.tv.service.selection;

import java.util.EventObject;

/**
 * The base class of the events that report the state of a service context; the source is that
 * service context.
 */
public class ServiceContextEvent extends EventObject
{

    public ServiceContextEvent(ServiceContext source)
    {
        super(source);
    }

    public ServiceContext getServiceContext()
    {
        return (ServiceContext) getSource();
    }
}
