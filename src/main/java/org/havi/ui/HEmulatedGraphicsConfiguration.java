package org.havi.ui;

/**
 * The configuration of an emulated graphics device (HEmulatedGraphicsDevice).
 */
public class HEmulatedGraphicsConfiguration extends HGraphicsConfiguration {
}
