package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HSelectionInputPreferred;

/**
 * The <code>HItemEvent</code> class indicates that an action has been
 * performed on an {@link HSelectionInputPreferred} Component.
 */
public class HItemEvent extends AWTEvent
{
    private static final long serialVersionUID = 5900897167857178605L;

    /**
     * The first number in the range of ids used for HItemEvents
     */
    public static final int ITEM_FIRST = 2006;

    /**
     * Marks the start of a change to the selection.
     */
    public static final int ITEM_START_CHANGE = 2006;

    /**
     * Toggles the selection state of the current item.
     */
    public static final int ITEM_TOGGLE_SELECTED = 2007;

    /**
     * An item was selected.
     */
    public static final int ITEM_SELECTED = 2008;

    /**
     * An item was deselected.
     */
    public static final int ITEM_CLEARED = 2009;

    /**
     * All selected items were cleared.
     */
    public static final int ITEM_SELECTION_CLEARED = 2010;

    /**
     * The current item was set.
     */
    public static final int ITEM_SET_CURRENT = 2011;

    /**
     * The previous item became the current one.
     */
    public static final int ITEM_SET_PREVIOUS = 2012;

    /**
     * The next item became the current one.
     */
    public static final int ITEM_SET_NEXT = 2013;

    /**
     * Scrolls the list forward.
     */
    public static final int SCROLL_MORE = 2014;

    /**
     * Scrolls the list backward.
     */
    public static final int SCROLL_LESS = 2015;

    /**
     * Scrolls the list forward by a page.
     */
    public static final int SCROLL_PAGE_MORE = 2016;

    /**
     * Scrolls the list backward by a page.
     */
    public static final int SCROLL_PAGE_LESS = 2017;

    /**
     * Marks the end of a change to the selection.
     */
    public static final int ITEM_END_CHANGE = 2018;

    /**
     * The last number in the range of ids used for HItemEvents
     */
    public static final int ITEM_LAST = 2018;

    private Object m_item;

    /**
     * Ids run from 2006 to 2018, directly after the HAdjustmentEvent range that ends at 2005.
     * ITEM_FIRST and ITEM_LAST must bound any new id.
     */
    public HItemEvent(HSelectionInputPreferred source, int id, Object item)
    {
        super(source, id);

        // The item is stored as given; null is kept and is returned by getItem.
        this.m_item = item;
    }

    /**
     * Returns the object that was selected or deselected.
     * 
     * @return the object that was selected or deselected.
     */
    public Object getItem()
    {
        // Returns the same reference that was passed to the constructor.
        return m_item;
    }

}
