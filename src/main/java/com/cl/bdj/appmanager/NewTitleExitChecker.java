/*
 * Exit check that passes for an app proxy unless the proxy's OID and AID key matches one of the
 * given acceptable IDs.
 */
package com.cl.bdj.appmanager;

import org.dvb.application.AppID;

class NewTitleExitChecker implements ExitChecker {
    private final AppID[] m_acceptableIDs;

    public NewTitleExitChecker(final AppID[] acceptableIDs) {
        m_acceptableIDs = acceptableIDs;
    }

    public boolean check(BDJAppProxy appProxy) {
        long xletIDHash;
        long acceptableIDHash;

        // Keys from BDJAppUtil.convertKey are compared, not the separate fields; an empty array
        // makes check return true for every proxy.
        for (int i = 0; i < m_acceptableIDs.length; i++) {
            xletIDHash = BDJAppUtil.convertKey(appProxy.getOID(), appProxy.getAID());
            acceptableIDHash = BDJAppUtil.convertKey(m_acceptableIDs[i].getOID(), m_acceptableIDs[i].getAID());

            if (xletIDHash == acceptableIDHash) {
                return false;
            }
        }

        return true;
    }
}
