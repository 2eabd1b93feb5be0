/*
 * Holds a single matte image and the offset at which it applies; the image may be null, while the
 * offset starts at (0, 0).
 */
package org.havi.ui;

import java.awt.Image;
import java.awt.Point;

public class HImageMatte implements HMatte {

  public HImageMatte() {
  }

  public HImageMatte(Image img) {
    setMatteData(img);
  }

  public void setMatteData(Image aData) {
    m_matteData = aData;
  }

  public Image getMatteData() {
    return m_matteData;
  }

  /**
   * Null offsets are rejected, so getOffset never returns null.
   */
  public void setOffset(Point aPoint) {
    if (aPoint == null) {
      throw new NullPointerException();
    }
    m_offset = aPoint;
  }

  public Point getOffset() {
    return m_offset;
  }

  private Image m_matteData = null;
  private Point m_offset = new Point(0, 0);
}
