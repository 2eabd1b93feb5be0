/*
 * Event with no payload beyond its source, the UOMaskTableControl whose table changed.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered UOMaskTableListener when the UO mask table has changed.
 * @see UOMaskTableControl
 */
public class UOMaskTableChangedEvent extends EventObject
{
    /**
     * Constructor
     */
    public UOMaskTableChangedEvent(UOMaskTableControl control)
    {
        // A null control makes EventObject throw IllegalArgumentException.
        super(control);
    }


    private static final long serialVersionUID = -1509635842716820933L;
}
