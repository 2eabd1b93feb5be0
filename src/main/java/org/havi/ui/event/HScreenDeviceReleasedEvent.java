/*
 * A ResourceStatusEvent with no fields of its own; the constructor only hands the source to the
 * superclass.
 */
package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Signals that a screen device was released; the source is the holder that let it go.
 */
public class HScreenDeviceReleasedEvent extends ResourceStatusEvent
{
    private static final long serialVersionUID = -2312962385342516346L;

    public HScreenDeviceReleasedEvent(Object source)
    {
        super(source);
    }

}
