/*
 * Delivery medium that reports its DeliverySystemType and keeps ServiceDetailsChangeListener
 * registrations through paired add and remove calls.
 */
package javax.tv.service.transport;

import javax.tv.service.navigation.DeliverySystemType;

/**
 * A transport: a delivery medium that carries services.
 */
public interface Transport
{

    public void addServiceDetailsChangeListener(ServiceDetailsChangeListener listener);

    public void removeServiceDetailsChangeListener(ServiceDetailsChangeListener listener);

    public DeliverySystemType getDeliverySystemType();
}
