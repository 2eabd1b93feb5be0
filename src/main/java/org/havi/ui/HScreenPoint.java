/*
 * A mutable pair of public float coordinates. The constructor goes through setLocation, so both
 * paths set the fields the same way.
 */
package org.havi.ui;

/**
 * A point on the screen in normalised coordinates: (0, 0) is the top left corner of the screen and
 * (1, 1) the bottom right one. Values outside that range are allowed.
 */
public class HScreenPoint {

	public float x;
	public float y;

	public HScreenPoint(float x, float y) {
		setLocation(x, y);
	}

	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
