/*
 * Holds six independent read/write flags for three scopes (world, organisation, application) and
 * converts them to and from a six-character string of '0' and '1'. getPermissionsString and
 * setPermissionsString use the same position order, so a string from one can be read back by the
 * other; FileAttributes stores that string at a fixed offset in its attribute records.
 */
package org.dvb.io.persistent;

public class FileAccessPermissions {
    /**
     * The flags are independent: nothing makes a write right imply the matching read right, and
     * the constructor and setPermissions accept any combination.
     */
    private boolean m_readWorldAccessRight;
    private boolean m_writeWorldAccessRight;
    private boolean m_readOrganisationAccessRight;
    private boolean m_writeOrganisationAccessRight;
    private boolean m_readApplicationAccessRight;
    private boolean m_writeApplicationAccessRight;

    public FileAccessPermissions(boolean readWorldAccessRight, boolean writeWorldAccessRight,
                                 boolean readOrganisationAccessRight, boolean writeOrganisationAccessRight,
                                 boolean readApplicationAccessRight, boolean writeApplicationAccessRight) {
        m_readWorldAccessRight = readWorldAccessRight;
        m_writeWorldAccessRight = writeWorldAccessRight;
        m_readOrganisationAccessRight = readOrganisationAccessRight;
        m_writeOrganisationAccessRight = writeOrganisationAccessRight;
        m_readApplicationAccessRight = readApplicationAccessRight;
        m_writeApplicationAccessRight = writeApplicationAccessRight;
    }

    public boolean hasReadWorldAccessRight() {
        return m_readWorldAccessRight;
    }

    public boolean hasWriteWorldAccessRight() {
        return m_writeWorldAccessRight;
    }

    public boolean hasReadOrganisationAccessRight() {
        return m_readOrganisationAccessRight;
    }

    public boolean hasWriteOrganisationAccessRight() {
        return m_writeOrganisationAccessRight;
    }

    public boolean hasReadApplicationAccessRight() {
        return m_readApplicationAccessRight;
    }

    public boolean hasWriteApplicationAccessRight() {
        return m_writeApplicationAccessRight;
    }

    /**
     * Replaces all six flags at once, in the same argument order as the constructor; there is no
     * partial update.
     */
    public void setPermissions(boolean readWorldAccessRight, boolean writeWorldAccessRight,
                               boolean readOrganisationAccessRight, boolean writeOrganisationAccessRight,
                               boolean readApplicationAccessRight, boolean writeApplicationAccessRight) {
        m_readWorldAccessRight = readWorldAccessRight;
        m_writeWorldAccessRight = writeWorldAccessRight;
        m_readOrganisationAccessRight = readOrganisationAccessRight;
        m_writeOrganisationAccessRight = writeOrganisationAccessRight;
        m_readApplicationAccessRight = readApplicationAccessRight;
        m_writeApplicationAccessRight = writeApplicationAccessRight;
    }

    /**
     * Builds exactly six characters in the order world read, world write, organisation read,
     * organisation write, application read, application write; for example, read and write for the
     * application only gives "000011".
     */
    public String getPermissionsString() {
        StringBuffer returnValue = new StringBuffer("");
        if (m_readWorldAccessRight)
            returnValue.append('1');
        else
            returnValue.append('0');

        if (m_writeWorldAccessRight)
            returnValue.append('1');
        else
            returnValue.append('0');

        if (m_readOrganisationAccessRight)
            returnValue.append('1');
        else
            returnValue.append('0');

        if (m_writeOrganisationAccessRight)
            returnValue.append('1');
        else
            returnValue.append('0');

        if (m_readApplicationAccessRight)
            returnValue.append('1');
        else
            returnValue.append('0');

        if (m_writeApplicationAccessRight)
            returnValue.append('1');
        else
            returnValue.append('0');

        return returnValue.toString();
    }

    /**
     * Reverses getPermissionsString. A string whose length is not exactly six is ignored and
     * leaves every flag unchanged, and a null argument throws NullPointerException from length().
     */
    public void setPermissionsString(String str) {
        if (str.length() != 6)
            return;

        // Only the character '1' sets a flag, while '0' or any other character clears it, so
        // "1x0001" gives world read plus application write.
        if (str.charAt(0) == '1')
            m_readWorldAccessRight = true;
        else
            m_readWorldAccessRight = false;

        if (str.charAt(1) == '1')
            m_writeWorldAccessRight = true;
        else
            m_writeWorldAccessRight = false;

        if (str.charAt(2) == '1')
            m_readOrganisationAccessRight = true;
        else
            m_readOrganisationAccessRight = false;

        if (str.charAt(3) == '1')
            m_writeOrganisationAccessRight = true;
        else
            m_writeOrganisationAccessRight = false;

        if (str.charAt(4) == '1')
            m_readApplicationAccessRight = true;
        else
            m_readApplicationAccessRight = false;

        if (str.charAt(5) == '1')
            m_writeApplicationAccessRight = true;
        else
            m_writeApplicationAccessRight = false;
    }
}
