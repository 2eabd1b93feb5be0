/*
 * An EventObject that adds one int id, stored by the constructor and returned unchanged by getID.
 * A listener reads the id to tell a finished load from a failed one.
 */
package org.havi.ui.event;

import java.util.EventObject;

/**
 * Signals that the loading of a background image ended, well or not; the id tells which.
 */
public class HBackgroundImageEvent extends EventObject
{
    private static final long serialVersionUID = 6322740381390373468L;

    private int m_id;

    public HBackgroundImageEvent(Object source, int id)
    {
        super(source);
        m_id = id;
    }

    public int getID()
    {
        return m_id;
    }

}
