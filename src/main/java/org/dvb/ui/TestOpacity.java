package org.dvb.ui;

/**
 * Implemented by components that can tell whether they are opaque.
 */
public interface TestOpacity {

	/**
	 * @return true if the component paints all its area with opaque pixels.
	 */
	boolean isOpaque();
}
