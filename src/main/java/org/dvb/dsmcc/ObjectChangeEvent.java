/*
 * EventObject subtype with the changed DSMCCObject as source; the constructor also keeps the new
 * version number the caller passes in a private field.
 */
package org.dvb.dsmcc;

import java.util.EventObject;

/**
 * Sent to ObjectChangeEventListeners when a DSMCCObject changes; carries the new version number.
 */
public class ObjectChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;
    private int               m_nNewVersion;

    public ObjectChangeEvent(DSMCCObject source, int newVersionNumber)
    {
        super(source);
        m_nNewVersion = newVersionNumber;
    }
}
