/*
 * Defines the ids of adjustment events from HAdjustmentInputPreferred components as one range from
 * 2000 to 2005, in which ADJUST_FIRST and ADJUST_LAST bound the range and share their values with
 * the start-change and end-change ids.
 */
package org.havi.ui.event;

import java.awt.AWTEvent;

import org.havi.ui.HAdjustmentInputPreferred;

/**
 * The <code>HAdjustmentEvent</code> class indicates that an action has been
 * performed on an {@link HAdjustmentInputPreferred} Component.
 */
public class HAdjustmentEvent extends AWTEvent
{
    private static final long serialVersionUID = 1999888292949561391L;

    public static final int ADJUST_FIRST = 2000;

    public static final int ADJUST_START_CHANGE = 2000;

    public static final int ADJUST_LESS = 2001;

    public static final int ADJUST_MORE = 2002;

    public static final int ADJUST_PAGE_LESS = 2003;

    public static final int ADJUST_PAGE_MORE = 2004;

    public static final int ADJUST_END_CHANGE = 2005;

    public static final int ADJUST_LAST = 2005;

    public HAdjustmentEvent(HAdjustmentInputPreferred source, int id)
    {
        // The id is passed on unchecked, so values outside ADJUST_FIRST to ADJUST_LAST are
        // accepted as given.
        super(source, id);

    }

}
