package javax.tv.service.transport;

import java.util.EventListener;

/**
 * Registered with a Transport to be told of changes to service details.
 */
public interface ServiceDetailsChangeListener extends EventListener
{
}
