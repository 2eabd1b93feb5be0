/*
 * Base type for return channel interfaces; the protected constructor lets only subclasses and this
 * package build one.
 */
package org.dvb.net.rc;

/**
 * A return channel interface, as RCInterfaceManager hands them out.
 */
public class RCInterface {

    protected RCInterface() {
    }
}
