package org.havi.ui.event;

import java.util.Arrays;

/**
 * This class can be queried by elements which require knowledge about the
 * key codes supported by this implementation.
 */
public class HKeyCapabilities
{

    /**
     * Note that this set, currently consists of the java.awt.event.KeyEvent
     * codes that must be supported.
     */
    private static final int[] SUPPORTED_KEYS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70, 71,
            72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 38, 40, 37, 39, 10, 8, 127, 32,
            44, 59, 513, 222, 152, 192, 47, 92, 519, 522, 61, 517, 512, 520, 515, 514, 150, 151, 161, 162, 109, 46,
            153, 160, 523, 91, 93, 33, 34, 27, 9 };

    private static boolean m_sorted = false;

    /**
     * This constructor does nothing.
     */
    protected HKeyCapabilities()
    {
        return;
    }

    /**
     * Always reports that an input device is supported.
     */
    public static boolean getInputDeviceSupported()
    {
        return true;
    }

    /**
     * Checks whether a key is supported. Returns
     * <ul>
     * <li><code>true</code> if the key code is supported</li>
     * <li><code>false</code> otherwise</li>
     * </ul>
     */
    public static boolean isSupported(int key)
    {
        // m_sorted stays false in this class, so the sort runs on every call. Sorting an already
        // sorted table leaves it unchanged.
        if (!m_sorted)
        {
            // sort array so a fast binary search can be
            // performed
            Arrays.sort(SUPPORTED_KEYS);
        }
        // binarySearch needs the sorted order produced above; a non-negative result means the key
        // was found.
        if (Arrays.binarySearch(SUPPORTED_KEYS, key) >= 0)
            return true;
        else
            return false;
    }

    /**
     * For getting the set of KeyCodes supported by this implementation.
     */
    public static int[] getSupported()
    {
        // Returns the table itself. Its order is the declared one until isSupported first sorts it
        // in place.
        return SUPPORTED_KEYS;
    }
}
