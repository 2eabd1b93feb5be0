/*
 * Carries a ServiceXFRReference built from its constructor arguments, telling the catcher where
 * the referenced object can be found: either by locator and transaction ID or by NSAP address and
 * path.
 */
package org.dvb.dsmcc;

import org.davic.net.Locator;

public class ServiceXFRException extends DSMCCException
{
    private static final long serialVersionUID = 8552009237150558808L;
    private ServiceXFRReference m_xfrRef        = null;

    public ServiceXFRException(Locator locator, int nTransactionID,
            String filedir)
    {
        super();
        // The transaction ID becomes the reference's carousel ID.
        m_xfrRef = new ServiceXFRReference(locator, nTransactionID, filedir);
    }

    public ServiceXFRException(byte[] nsapAddress, String path)
    {
        super();
        m_xfrRef = new ServiceXFRReference(nsapAddress, path);
    }

    public ServiceXFRReference getServiceXFR()
    {
        return m_xfrRef;
    }
}
