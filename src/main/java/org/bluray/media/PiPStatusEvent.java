/*
 * Immutable event holding one availability flag, with the PiPControl that raised it as its source.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered PiPStatusListener when the PiP display is switched on or off.
 */
public class PiPStatusEvent extends EventObject
{
    /**
     * Constructor
     */
    public PiPStatusEvent(boolean available, PiPControl control)
    {
        // getSource returns this control; a null control makes EventObject throw
        // IllegalArgumentException.
        super(control);
        m_available = available;
    }

    /**
     * Gets whether the PiP display is now on.
     * @return true if the PiP is displayed
     */
    public boolean getAvailability()
    {
        return m_available;
    }


    /**
     * Set once in the constructor and never changed.
     */
    private boolean m_available;
    private static final long serialVersionUID = -4129856237419035551L;
}
