/*
 * Connection-oriented return-channel interface whose operations do nothing: it always reports
 * connected with zero setup and connected time and has no client. Reservation, connection, target
 * and listener calls are ignored, and asking for the current target throws
 * IncompleteTargetException.
 */
package org.dvb.net.rc;

import java.io.IOException;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

public class ConnectionRCInterface extends RCInterface implements ResourceProxy {

    /**
     * Protected, so instances come from RCInterfaceManager in this package or from subclasses.
     */
    protected ConnectionRCInterface() {
    }

    public boolean isConnected() {
	return true;
    }

    public float getSetupTimeEstimate() {
	return 0.0f;
    }

    public void reserve(ResourceClient client, Object requestData)
	    throws PermissionDeniedException {

    }

    public void release() {

    }

    public void connect() throws IOException, PermissionDeniedException {

    }

    public void disconnect() throws PermissionDeniedException {

    }

    public ConnectionParameters getCurrentTarget()
	    throws IncompleteTargetException {
	// Thrown on every call, since setTarget stores nothing that could be returned here.
	throw new IncompleteTargetException();
    }

    public void setTarget(ConnectionParameters params)
	    throws IncompleteTargetException, PermissionDeniedException {

    }

    public void setTargetToDefault() throws PermissionDeniedException {

    }

    public int getConnectedTime() {
	return 0;

    }

    public ResourceClient getClient() {
	return null;
    }

    public void addConnectionListener(ConnectionListener l) {

    }

    public void removeConnectionListener(ConnectionListener l) {

    }
}
