/*
 * An EventObject that carries nothing besides its source, the device whose configuration changed.
 */
package org.havi.ui.event;

import java.util.EventObject;

/**
 * Signals that the configuration of a screen device changed; the device is the source.
 */
public class HScreenConfigurationEvent extends EventObject
{
    private static final long serialVersionUID = -2384587286539416233L;

    public HScreenConfigurationEvent(Object source)
    {
        super(source);
    }

}
