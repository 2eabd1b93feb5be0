/*
 * One callback receives every load outcome, told apart by the event's subclass.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Listener told of the result of an asynchronous load.
 */
public interface AsynchronousLoadingEventListener extends EventListener
{
    void receiveEvent(AsynchronousLoadingEvent e);
}
