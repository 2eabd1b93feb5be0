package javax.tv.net;

import com.cl.bdj.tv.locator.LocatorImpl;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;

/**
 * <b>InterfaceMap</b> provides the local multicast interface's IP address when given
 * an IP Locator.
 * 
 *
 */
public class InterfaceMap {

    /** All ASSIGNED IP address mapping table. */
    private static Hashtable s_addrUsed = new java.util.Hashtable();

    /** AS set of all UNASSIGNED IP addresses. */
    private static Vector s_addrFree = new java.util.Vector();

    /** Current IP number is assigned for FOURTH position of IP Address. */
    private static int s_fourthNumber = 0;

    /** Current IP number is assigned for THIRD position of IP Address. */
    private static int s_thirdNumber = 1;

    /** Private constructor. */
    private InterfaceMap() {
    }

    /**
     * Returns the local multicast interface's IP address for the specified Locator.
     * <ul>
     * <li> Each<tt>unique</tt> locator will return a <tt>different</tt> IP address for each locator.
     * <li> Once an IP address is given each time the method is called the same address will be returned.
     * </ul>
     *
     * @param in_locator an IP locator of the multicast stream
     * @return the local multicast interface IP address.
     * @throws InvalidLocatorException if the specified locator is a BD-J locator, not a service component
     * locator, or any other kind of locator which does not have the associated IP data.
     * @exception IOException address could not be resolved
     * @throws NullPointerException the locator param is <tt>null</tt>.
     * @throws NullPointerException if the external form of the locator is null.
     */

    public static InetAddress getLocalAddress(Locator in_locator)
            throws InvalidLocatorException, IOException {
        // Null checks run first, so a null locator or null external form fails with
        // NullPointerException before any kind check.
        if (in_locator == null)
            throw new NullPointerException();

        if (in_locator.toExternalForm() == null)
            throw new NullPointerException();

        if (LocatorImpl.isBD(in_locator))
            throw new InvalidLocatorException(in_locator, "It is BD-J locator, no IP data");

        if (!LocatorImpl.isServiceComponent(in_locator))
            throw new InvalidLocatorException(in_locator, "Not a ServiceComponent locator");

        if (!LocatorImpl.isIPStreamLocator(in_locator))
            throw new InvalidLocatorException(in_locator, "Not a source of IP data");

        // Keyed by external form, so distinct Locator objects with the same string share one
        // address. A given string gets the same address until that address is returned to the
        // pool.
        InetAddress theAddr = (InetAddress) s_addrUsed.get(in_locator.toExternalForm());
        if (theAddr == null) {
            // get an new one
            theAddr = getNextIP();
            // A failed allocation is not recorded, so the next call for this locator tries again.
            if (theAddr != null)
                s_addrUsed.put(in_locator.toExternalForm(), theAddr);
        }
        if (theAddr == null)
            throw new IOException("Can't get the next local IP address");
        return theAddr;
    }

    /**
     * Gets the next free IP address for assigning.
     *
     * @return next free IP address.
     */
    private static InetAddress getNextIP() {
        InetAddress retVal = null;
        // Addresses returned to the pool are reused first, oldest first, before any new number is
        // generated.
        if (s_addrFree.size() > 0) {
            retVal = (InetAddress) s_addrFree.elementAt(0);
            s_addrFree.removeElementAt(0);
            return retVal;
        }
        s_fourthNumber++;
        if (s_fourthNumber >= 255) {
            s_fourthNumber = 1;
            s_thirdNumber++;
            if (s_thirdNumber > 255) {
                // need to reset
                s_fourthNumber = 1;
                s_thirdNumber = 1;
            }
        }
        String str = new StringBuffer().append("192.168.").append(s_thirdNumber).append(".").append(s_fourthNumber).toString();
        try {
            // The string is a dotted literal, so no name lookup is needed. Any failure is
            // swallowed, leaving retVal null.
            retVal = InetAddress.getByName(str);
        } catch (Exception ign) {
        }
        return retVal;
    }

    /**
     * Returns the given IP address to the free address pool.
     * 
     * @param in_addr a given IP address
     */
    static void returnToAddrPool(InetAddress in_addr) {
        if (s_addrUsed == null || in_addr == null)
            return;
        // Matches by object identity (==), so only the exact InetAddress object handed out is
        // found. Only the first matching entry is moved to the free pool.
        Enumeration enu = s_addrUsed.keys();
        while (enu.hasMoreElements()) {
            String keyStr = (String) enu.nextElement();
            InetAddress addr = (InetAddress) s_addrUsed.get(keyStr);
            if (addr != null) {
                if (addr == in_addr) {
                    s_addrUsed.remove(keyStr);
                    s_addrFree.addElement(in_addr);
                    break;
                }
            }
        }
    }
}
