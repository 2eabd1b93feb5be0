/*
 * Orientation is one of four values, 0 to 3; HListGroupLook treats 2 and 3 as vertical and 1 and 3
 * as reversed.
 */
package org.havi.ui;

/**
 * A component drawn and driven along one of four directions.
 */
public interface HOrientable {
    public static final int ORIENT_LEFT_TO_RIGHT = 0;

    public static final int ORIENT_RIGHT_TO_LEFT = 1;

    public static final int ORIENT_TOP_TO_BOTTOM = 2;

    public static final int ORIENT_BOTTOM_TO_TOP = 3;

    public int getOrientation();

    public void setOrientation(int orient);
}
