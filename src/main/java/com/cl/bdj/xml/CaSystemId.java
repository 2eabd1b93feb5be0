/*
 * Plain holder, all public fields, of an ID, an entitlement query string and three flags.
 */
package com.cl.bdj.xml;

class CaSystemId {
    public String m_szEntitlementQuery = null;
    public String m_szID = null;
    public boolean m_bMMI = false;
    public boolean m_bMessagePassing = false;
    public boolean m_bBuy = false;
    public CaSystemId() {
    }
}
