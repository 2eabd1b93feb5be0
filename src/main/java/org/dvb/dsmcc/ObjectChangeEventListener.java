/*
 * Single callback receiving an ObjectChangeEvent each time a watched DSMCCObject changes.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Listener told when a DSMCCObject changes.
 */
public interface ObjectChangeEventListener extends EventListener
{
    void receiveObjectChangeEvent(ObjectChangeEvent e);
}
