/*
 * Mutable pair of non-negative float sizes whose setter validates both values before storing
 * either.
 */
package org.havi.ui;

public class HScreenDimension {

	public float width;
	public float height;

	public HScreenDimension(float width, float height) {
		setSize(width, height);
	}

	public void setSize(float width, float height) {

		// A NaN passes these checks because comparisons with NaN are false.
		if (width < 0.0f) {
			throw new IllegalArgumentException("width < 0.0f");
		} else if (height < 0.0f) {
			throw new IllegalArgumentException("height < 0.0f");
		}

		this.width = width;
		this.height = height;
	}

}
