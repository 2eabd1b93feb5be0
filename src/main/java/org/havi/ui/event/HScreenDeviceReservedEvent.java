/*
 * A ResourceStatusEvent with no fields of its own; the constructor only passes the source, the new
 * holder, to the superclass.
 */
package org.havi.ui.event;

import org.davic.resources.ResourceStatusEvent;

/**
 * Signals that a screen device was reserved; the source is the new holder.
 */
public class HScreenDeviceReservedEvent extends ResourceStatusEvent
{
    private static final long serialVersionUID = 2675326212549858016L;

    public HScreenDeviceReservedEvent(Object source)
    {
        super(source);
    }

}
