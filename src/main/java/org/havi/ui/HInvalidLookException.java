/*
 * Checked exception carrying only a message; HMultilineEntry.setLook throws it for a look that is
 * not an HMultilineEntryLook.
 */
package org.havi.ui;

/**
 * Thrown when a look is not of the kind a component accepts.
 */
public class HInvalidLookException extends Exception {
    private static final long serialVersionUID = -3517290128571306574L;

    public HInvalidLookException(String message) {
        super(message);
    }
}
