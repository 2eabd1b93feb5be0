/*
 * Static helpers that set or read a datagram socket's receive buffer size, rejecting a null socket
 * with SocketException and a zero or negative size with IllegalArgumentException before delegating
 * to the socket.
 */
package org.dvb.net;

import java.net.DatagramSocket;
import java.net.SocketException;

public class DatagramSocketBufferControl {

    private DatagramSocketBufferControl() {

    }

    public static void setReceiveBufferSize(DatagramSocket socket, int size)
	    throws SocketException {
	if (null == socket) {
	    throw new SocketException();
	}
	if (size <= 0) {
	    throw new IllegalArgumentException();
	}

	socket.setReceiveBufferSize(size);
    }

    public static int getReceiveBufferSize(DatagramSocket socket)
	    throws SocketException {
	if (null == socket) {
	    throw new SocketException();
	}
	return socket.getReceiveBufferSize();
    }

}
