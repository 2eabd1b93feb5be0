/*
 * Checked exception, with or without a message, that HMatteLayer.setMatte declares.
 */
package org.havi.ui;

/**
 * Thrown when a matte cannot be set on a component.
 */
public class HMatteException extends Exception {
    private static final long serialVersionUID = 3905467367208428402L;

    public HMatteException() {
        super();
    }

    public HMatteException(String message) {
        super(message);
    }
}
