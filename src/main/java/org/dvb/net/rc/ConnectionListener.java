package org.dvb.net.rc;

import java.util.EventListener;

/**
 * Listener for the connection events of a ConnectionRCInterface.
 */
public interface ConnectionListener extends EventListener {
}
