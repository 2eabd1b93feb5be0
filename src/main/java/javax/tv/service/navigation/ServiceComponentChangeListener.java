/*
 * Callback registered through ServiceDetails.addServiceComponentChangeListener that receives
 * ServiceComponentChangeEvent instances.
 */
package javax.tv.service.navigation;

import java.util.EventListener;

/**
 * Notified of changes to the components of a service.
 */
public interface ServiceComponentChangeListener extends EventListener {

    void notifyChange(ServiceComponentChangeEvent event);
}
