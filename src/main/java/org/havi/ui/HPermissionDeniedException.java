/*
 * Checked exception with two constructors, one without a message and one carrying a message about
 * the refused change.
 */
package org.havi.ui;

/**
 * Thrown when the caller may not change a screen device or its configuration, e.g. when it has
 * not reserved the device.
 */
public class HPermissionDeniedException extends Exception {
    private static final long serialVersionUID = 8376916238425609738L;

    public HPermissionDeniedException() {
        super();
    }

    public HPermissionDeniedException(String message) {
        super(message);
    }
}
