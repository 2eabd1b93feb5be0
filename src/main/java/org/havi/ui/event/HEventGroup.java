package org.havi.ui.event;

import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;

/**
 * An HEventGroup represents group of keys similar to the interface
 * <code>KeyListener</code> but with a much shorter format used to simply
 * identify groups of key events. The membership of any given group is defined
 * by the interface designer so this class can be seen as a very simple keyboard
 * mapping object.
 */
public class HEventGroup
{
    /**
     * Key codes are held as Integer objects and the set keeps each code once. Adding a code twice
     * has no extra effect, and one removal takes it out fully.
     */
    private HashSet m_eventGroup = new HashSet();

    // Inclusion Methods

    /**
     * Includes an individual key into the group. A key that is already
     * included is ignored.
     */
    public void addKey(int i_key)
    {
        // Any int is accepted; there is no check that the code is a known key.
        m_eventGroup.add(new Integer(i_key));
    }

    // Exclusion Methods
    /**
     * Excludes an individual key from the group. Any absent key will be
     * silently ignored.
     */
    public void removeKey(int i_key)
    {
        m_eventGroup.remove(new Integer(i_key));
    }

    // Bulk Inclusion Methods
    /**
     * Includes all numeric key codes into the group. This includes the key
     * codes from the VK_0 to VK_9 values. Keys that are already included are
     * ignored.
     */
    public void addAllNumericKeys()
    {
        // Adds ten codes; any already present stay single.
        m_eventGroup.add(new Integer(KeyEvent.VK_0));
        m_eventGroup.add(new Integer(KeyEvent.VK_1));
        m_eventGroup.add(new Integer(KeyEvent.VK_2));
        m_eventGroup.add(new Integer(KeyEvent.VK_3));
        m_eventGroup.add(new Integer(KeyEvent.VK_4));
        m_eventGroup.add(new Integer(KeyEvent.VK_5));
        m_eventGroup.add(new Integer(KeyEvent.VK_6));
        m_eventGroup.add(new Integer(KeyEvent.VK_7));
        m_eventGroup.add(new Integer(KeyEvent.VK_8));
        m_eventGroup.add(new Integer(KeyEvent.VK_9));
    }

    /**
     * Includes all colour key codes into the group. This includes the key codes
     * from VK_COLORED_KEY_0 to VK_COLORED_KEY_5. Keys that are already
     * included are ignored.
     */
    public void addAllColourKeys()
    {
        // Adds the six coloured key codes defined in HRcEvent.
        m_eventGroup.add(new Integer(HRcEvent.VK_COLORED_KEY_0));
        m_eventGroup.add(new Integer(HRcEvent.VK_COLORED_KEY_1));
        m_eventGroup.add(new Integer(HRcEvent.VK_COLORED_KEY_2));
        m_eventGroup.add(new Integer(HRcEvent.VK_COLORED_KEY_3));
        m_eventGroup.add(new Integer(HRcEvent.VK_COLORED_KEY_4));
        m_eventGroup.add(new Integer(HRcEvent.VK_COLORED_KEY_5));
    }

    /**
     * Includes all arrow key directions into the group. This includes the UP,
     * DOWN, LEFT and RIGHT directions. Keys that are already included are
     * ignored.
     */
    public void addAllArrowKeys()
    {
        // Insertion order has no effect on the order getKeyEvents returns.
        m_eventGroup.add(new Integer(KeyEvent.VK_LEFT));
        m_eventGroup.add(new Integer(KeyEvent.VK_RIGHT));
        m_eventGroup.add(new Integer(KeyEvent.VK_UP));
        m_eventGroup.add(new Integer(KeyEvent.VK_DOWN));
    }

    // Bulk Exclusion Methods
    /**
     * Excludes all numeric key codes from the group. This removes the key codes
     * from the VK_0 to VK_9 values from the group. Should any of these not be
     * part of this HEventGroup when this method is called, they will silently
     * be ignored.
     */
    public void removeAllNumericKeys()
    {
        // Removes only these ten codes and leaves other keys in the group untouched.
        m_eventGroup.remove(new Integer(KeyEvent.VK_0));
        m_eventGroup.remove(new Integer(KeyEvent.VK_1));
        m_eventGroup.remove(new Integer(KeyEvent.VK_2));
        m_eventGroup.remove(new Integer(KeyEvent.VK_3));
        m_eventGroup.remove(new Integer(KeyEvent.VK_4));
        m_eventGroup.remove(new Integer(KeyEvent.VK_5));
        m_eventGroup.remove(new Integer(KeyEvent.VK_6));
        m_eventGroup.remove(new Integer(KeyEvent.VK_7));
        m_eventGroup.remove(new Integer(KeyEvent.VK_8));
        m_eventGroup.remove(new Integer(KeyEvent.VK_9));
    }

    /**
     * Excludes all colour key codes from the group. This removes the key codes
     * from VK_COLORED_KEY_0 to VK_COLORED_KEY_5. Should any of these not be
     * part of this HEventGroup when this method is called, they will silently
     * be ignored.
     */
    public void removeAllColourKeys()
    {
        m_eventGroup.remove(new Integer(HRcEvent.VK_COLORED_KEY_0));
        m_eventGroup.remove(new Integer(HRcEvent.VK_COLORED_KEY_1));
        m_eventGroup.remove(new Integer(HRcEvent.VK_COLORED_KEY_2));
        m_eventGroup.remove(new Integer(HRcEvent.VK_COLORED_KEY_3));
        m_eventGroup.remove(new Integer(HRcEvent.VK_COLORED_KEY_4));
        m_eventGroup.remove(new Integer(HRcEvent.VK_COLORED_KEY_5));
    }

    /**
     * Excludes all arrow key directions from the group. This removes the UP,
     * DOWN, LEFT and RIGHT directions from the group. Should any of these not
     * be part of this HEventGroup when this method is called, they will
     * silently be ignored.
     */
    public void removeAllArrowKeys()
    {
        m_eventGroup.remove(new Integer(KeyEvent.VK_LEFT));
        m_eventGroup.remove(new Integer(KeyEvent.VK_RIGHT));
        m_eventGroup.remove(new Integer(KeyEvent.VK_UP));
        m_eventGroup.remove(new Integer(KeyEvent.VK_DOWN));
    }

    // Extraction Method
    /**
     * Gets the key values associated with this HEventGroup. The order in which
     * these key codes are returned is undefined so should usually be sorted
     * (e.g. with code like <code>java.util.Arrays.sort(int [] a)</code>) before
     * being represented to the end user or tested.
     */
    public int[] getKeyEvents()
    {
        // The array is sized from the set before iterating, so the set must not change while the
        // keys are copied.
        int[] keys = new int[m_eventGroup.size()];
        int i = 0;
        // Order follows HashSet iteration, not insertion or numeric order. An empty group gives a
        // zero-length array.
        for (Iterator it = m_eventGroup.iterator(); it.hasNext(); i++)
        {
            keys[i] = ((Integer) it.next()).intValue();
        }
        return keys;
    }

}
