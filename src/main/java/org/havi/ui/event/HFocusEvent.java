package org.havi.ui.event;

import java.awt.Component;
import java.awt.event.FocusEvent;

/**
 * Signals events related to changes of keyboard focus.
 */
public class HFocusEvent extends FocusEvent
{
    private static final long serialVersionUID = -3013404024135128198L;

    public static final int NO_TRANSFER_ID = -1;

    /**
     * FOCUS_TRANSFER is the only id in the range; HFOCUS_FIRST and HFOCUS_LAST both equal it.
     */
    public static final int HFOCUS_FIRST = 2029;

    public static final int FOCUS_TRANSFER = 2029;

    public static final int HFOCUS_LAST = 2029;

    /**
     * The transfer identifier of this event; NO_TRANSFER_ID when none was
     * given.
     */
    private int m_transferID;

    public HFocusEvent(Component source, int id)
    {
        // The false flag marks the focus change as permanent, not temporary.
        super(source, id, false);
        this.m_transferID = HFocusEvent.NO_TRANSFER_ID;
    }

    public HFocusEvent(Component source, int id, int transferID)
    {
        super(source, id, false);
        this.m_transferID = transferID;
    }

    /**
     * Gets the transfer identifier associated with this event, or
     * NO_TRANSFER_ID if this is not a FOCUS_TRANSFER event.
     */
    public int getTransferId()
    {
        // Any other id reports NO_TRANSFER_ID, even if a transfer id was passed to the
        // constructor.
        if (super.getID() == HFocusEvent.FOCUS_TRANSFER)
            return m_transferID;
        else
            return HFocusEvent.NO_TRANSFER_ID;
    }

}
