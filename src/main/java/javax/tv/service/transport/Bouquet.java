package javax.tv.service.transport;

import javax.tv.service.SIElement;

/**
 * The Bouquet interface represents a group of services which, from the viewer's
 * perspective, are related, the service contents being provided by one or more
 * broadcasters (or resellers) that have agreed to market those services as
 * a set. A Bouquet may have a user-friendly textual name, but always has an
 * identifier by which it can be uniquely distinguished.
 * <p>
 * Example Bouquets might be "Our Services" which consist of all the services provided
 * by a particular broadcaster, "50+" which consists of services that target viewers
 * over the age of 50, or "Sport" which groups services that consist of sporting
 * content.
 * <p>
 * Bouquet data is distributed in DVB systems through the Network Information
 * Table (NIT), the Bouquet Association Table (BAT) or the Running Status table
 * (RST). Other systems may have other means of delivering the information.
 */
public interface Bouquet extends SIElement
{

    /**
     * The getName method returns the name of this bouquet.
     * The name may be null if no name is known for this Bouquet.
     * @return the name of the bouquet
     */
    public java.lang.String getName();

    /**
     * Gets the ID associated with this bouquet. The
     * bouquet ID is unique among all bouquets.
     * @return The bouquet ID.
     */
    public int getBouquetID();
}
