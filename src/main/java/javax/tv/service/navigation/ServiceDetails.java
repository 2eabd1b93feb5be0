/*
 * Through SIElement and SIRetrievable, details also carry a locator, an SI type and an update
 * time. The description and the components are fetched asynchronously through retrieve methods
 * that report to an SIRequestor and return an SIRequest. The schedule, names, delivery system, CA
 * system IDs and free flag are read directly. Listeners for component changes are added and
 * removed here.
 */
package javax.tv.service.navigation;

import javax.tv.service.SIElement;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.ServiceType;
import javax.tv.service.guide.ProgramSchedule;

/**
 * The detailed information of a service, retrieved through Service.retrieveDetails or
 * SIManager.retrieveServiceDetails.
 */
public interface ServiceDetails extends SIElement, SIRetrievable {

    SIRequest retrieveServiceDescription(SIRequestor requestor);

    ServiceType getServiceType();

    SIRequest retrieveComponents(SIRequestor requestor);

    ProgramSchedule getProgramSchedule();

    String getLongName();

    Service getService();

    void addServiceComponentChangeListener(ServiceComponentChangeListener listener);

    void removeServiceComponentChangeListener(ServiceComponentChangeListener listener);

    DeliverySystemType getDeliverySystemType();

    int[] getCASystemIDs();

    boolean isFree();
}
