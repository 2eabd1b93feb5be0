package org.havi.ui;

import java.awt.Point;

/**
 * This is the interface which must be implemented by the HAV
 * look objects that are associated with the HSlider component
 * facilitates the calculation of integer values that are
 * derived from the HSlider state, e.g. thumb position within
 * the actual slider control.
 *
 *
 * @see HLook
 */
public interface HAdjustableLook extends HLook
{

  /**
   * Indicates that the user action does not result in any adjustment.
   */
  static final int ADJUST_NONE=-1;

  /**
   * Indicates that an Adjustable's associated value should be increased
   * by one unit, e.g. incremental adjustment.
   */
  static final int ADJUST_BUTTON_MORE=-3;

  /**
   * Indicates that an Adjustable's associated value should be decreased
   * by one unit, e.g. incremental adjustment.
   */
  static final int ADJUST_BUTTON_LESS=-2;

  /**
   * Indicates that an Adjustable's associated value should be
   * increased by more than one unit, e.g. page increment.
   */
  static final int ADJUST_PAGE_MORE=-5;

  /**
   * Indicates that an Adjustable's associated value should be
   * decreased by more than one unit, e.g. page decrement.
   */
  static final int ADJUST_PAGE_LESS=-4;

  /**
   * Indicates that an Adjustable's associated value should be changed
   * to an arbitrary value.
   */
  static final int ADJUST_THUMB=-6;

  /**
   * Calculates an integer value that corresponds to the specified
   * component's state.
   *
   * @param c The component to be queried.
   * @param p A Point object describing the horizontal and vertical co-
   * ordinates of the mouse's pointer location at the time of the
   * user's action, e.g. the left mouse selections that initiated this
   * call.
   * @return New value.
   */
  Integer getValue(HOrientable c, Point p);

  /**
   * Hit test a point p to decide what the pointer action was. This
   * is a utility routine used by HSlider to determine if the mouse
   * event was a one-step increment or decrement, and/or
   * page increment or decrement, etc. The x,y point supplied
   * should be a position ( such as the last mouse press ) on
   * the screen. The value returned by this method represents
   * a recognized MHP interaction type, e.g.HAdjustable.ADJUST_BUTTON_MORE,
   * in that it defines the behaviour of the component or how
   * it intended or will be interacted with, as opposed to the
   * physical actions taken by the end-user.
   *
   * A new intermediate value must be specified for the look
   *
   * @param c the component in question
   * @param p point, relative to the component bounds. This is
   * guaranteed to be within the bounds of the component.
   * @return a recognized interaction type
   */
  int hitTest(HOrientable c, Point p);
}
