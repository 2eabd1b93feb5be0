/*
 * Checked exception built with or without a message, with a fixed serialVersionUID for
 * serialization.
 */
package org.havi.ui;

/**
 * Thrown when a screen device configuration cannot be applied.
 */
public class HConfigurationException extends Exception {
    private static final long serialVersionUID = -6127521549893419185L;

    public HConfigurationException() {
        super();
    }

    public HConfigurationException(String message) {
        super(message);
    }
}
