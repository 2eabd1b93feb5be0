package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered UOMaskedListener when specific User Operations are masked.
 * @see UOMaskTableControl
 * @see UOMaskedListener
 */
public class UOMaskedEvent extends EventObject
{
  /**
   * Constructor
   */
    public UOMaskedEvent(UOMaskTableControl control, int uoMaskPosition)
    {
        // The mask table control becomes the event source.
        super(control);
        // The bit position is stored as given. It is not checked against the size of the table.
        m_uoMaskPosition = uoMaskPosition;
    }


    /**
     * Gets a value that indicates the position of the bit that has been changed in the UO Mask Table.
     * @return a value that indicates the position of the bit that has been changed in the UO Mask Table.
     */
    public int getUOMaskPosition()
    {
        return m_uoMaskPosition;
    }


    private int m_uoMaskPosition;
    private static final long serialVersionUID = 2752428588095625218L;
}
