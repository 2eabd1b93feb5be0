package org.havi.ui;

/**
 * A matte: an alpha value or image applied to a component when it is drawn.
 */
public interface HMatte {
}
