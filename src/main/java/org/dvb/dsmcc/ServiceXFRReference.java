/*
 * Records where an object can be found, in one of two forms: a locator with a transaction ID and
 * path, or an NSAP address with a path.
 */
package org.dvb.dsmcc;

import org.davic.net.Locator;

public class ServiceXFRReference
{
    private byte[]   m_nsapAddress;
    private String   m_pathName;
    private Locator  m_locator;
    private int      m_carouselId;

    public ServiceXFRReference(Locator srcLocator, int transactionID,
            String filedir)
    {
        // Locator form: the NSAP address is null, and the transaction ID is kept and returned as
        // the carousel ID.
        m_nsapAddress = null;
        m_locator = srcLocator;
        m_carouselId = transactionID;
        m_pathName = filedir;
    }

    public ServiceXFRReference(byte[] nsapAddress, String path)
    {
        // NSAP form: the locator is null and the carousel ID is -1; the array is stored as given,
        // without a copy.
        m_nsapAddress = nsapAddress;
        m_locator = null;
        m_carouselId = -1;
        m_pathName = path;
    }

    public Locator getLocator()
    {
        return m_locator;
    }

    public int getCarouselId()
    {
        return m_carouselId;
    }

    public String getPathName()
    {
        return m_pathName;
    }

    public byte[] getNSAPAddress()
    {
        return m_nsapAddress;
    }
}
