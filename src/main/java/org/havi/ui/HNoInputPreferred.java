package org.havi.ui;

/**
 * A component that takes no user input.
 */
public interface HNoInputPreferred {
}
