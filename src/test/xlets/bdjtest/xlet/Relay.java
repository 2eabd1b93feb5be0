/*
 * Remote calls that pass a Relay in and out and report a name; each declares RemoteException, as
 * Java RMI requires of remote methods.
 */
package bdjtest.xlet;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface of bdjtest.host.IxcTest's remote arguments and results: in the test
 * xlets' JAR, so that each xlet's class loader has its own copy.
 */
public interface Relay extends Remote {
	Relay relay(Relay other) throws RemoteException;

	String name() throws RemoteException;
}
