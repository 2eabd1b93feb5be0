/*
 * Lazily created singleton that serves return-channel interfaces; every lookup builds a fresh
 * ConnectionRCInterface, and resource status listeners are accepted but not recorded.
 */
package org.dvb.net.rc;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URLConnection;

import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;

public class RCInterfaceManager implements ResourceServer {

    private static RCInterfaceManager s_instance = null;

    /**
     * Guards lazy creation so that concurrent first calls to getInstance make only one instance.
     */
    private static Object InstanceLock = new Object();

    /**
     * Package-private, so code outside the package reaches the instance only through getInstance.
     */
    RCInterfaceManager() {
    }

    public static RCInterfaceManager getInstance() {
	synchronized (InstanceLock) {
	    if (null == s_instance) {
		s_instance = new RCInterfaceManager();

	    }
	}
	// Returned after the lock is released; nothing in this class resets s_instance once it is set.
	return s_instance;
    }

    public RCInterface[] getInterfaces() {
	// Each call returns a new ConnectionRCInterface. The lookups by address, socket or
	// connection ignore their argument and do the same.
	return new RCInterface[] { new ConnectionRCInterface() };
    }

    public RCInterface getInterface(InetAddress dest) {
	return new ConnectionRCInterface();
    }

    public RCInterface getInterface(Socket socket) {
	return new ConnectionRCInterface();
    }

    public RCInterface getInterface(URLConnection UrlConnection) {
	return new ConnectionRCInterface();
    }

    public void addResourceStatusEventListener(ResourceStatusListener listener) {

    }

    public void removeResourceStatusEventListener(ResourceStatusListener listener) {

    }

}
