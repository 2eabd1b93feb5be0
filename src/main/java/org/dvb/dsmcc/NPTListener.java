package org.dvb.dsmcc;

import java.util.EventListener;

/**
 * Listener for the NPT events of a DSMCCStream.
 */
public interface NPTListener extends EventListener
{
}
