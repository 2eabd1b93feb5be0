/*
 * Single callback through which a subscribed listener receives each StreamEvent.
 */
package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Listener for the stream events subscribed to on a DSMCCStreamEvent.
 */
public interface StreamEventListener extends EventListener
{
    void receiveStreamEvent(StreamEvent e);
}
