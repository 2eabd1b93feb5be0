package org.dvb.application;

/**
 * This class identifies a particular DVB application. 
 *
 */
public class AppID {
	/**
	 * Get the OID for this identifier.
	 * @return the OID.
	 */
	public int getOID() {
		return m_oid;
	}

	/**
	 * Get the AID for this identifier. 
	 * @return the AID.
	 */
	public int getAID() {
		return m_aid;
	}

    /**
     * Constructs an AppID consisting of the specified integers.
     * @param oid The OID.
     * @param aid The AID.
     */
	public AppID(int oid, int aid) {
		this.m_oid = oid;
		this.m_aid = aid;
	}
	
	/**
	 * Obtain a String representation of this object.
	 * @return a String representation of this object
	 */
	public String toString() {
		// The OID fills the upper 16 bits, computed in long so it cannot overflow int. For
		// example, oid 1 and aid 2 give "10002".
		return Long.toHexString(m_oid * 0x10000L + m_aid);
	}

    /**
     * Return true if two AppIDs are equivalent. 
     * @param o the object to compare with.
     * @return true if two AppIDs are equivalent, false otherwise.
     */
	public boolean equals(Object o) {
		if (o instanceof AppID)
		{
			AppID appID = (AppID)o;
			// Two AppIDs are equal only when both the OID and the AID match.
			if(this.m_oid == appID.m_oid && this.m_aid == appID.m_aid)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * Returns the hash code of this AppID.
	 * @return the hash code of this AppID.
	 */
	public int hashCode() {
		// This agrees with equals, which compares both fields. Swapping the OID and AID gives the
		// same hash.
		return m_oid ^ m_aid;
	}

	int m_oid = 0;
	int m_aid = 0;
}
