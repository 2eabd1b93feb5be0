/*
 * Mutable float rectangle whose size, unlike its unchecked location, must be non-negative.
 */
package org.havi.ui;

public class HScreenRectangle {

	public float x;
	public float y;
	public float width;
	public float height;

	public HScreenRectangle(float x, float y, float width, float height) {
		setLocation(x, y);
		setSize(width, height);
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(float width, float height) {

		// Both are checked before either is stored, so a rejected call leaves the old size intact.
		if (width < 0.0f) {
			throw new IllegalArgumentException("width < 0.0f");
		} else if (height < 0.0f) {
			throw new IllegalArgumentException("height < 0.0f");
		}

		this.width = width;
		this.height = height;
	}

}
