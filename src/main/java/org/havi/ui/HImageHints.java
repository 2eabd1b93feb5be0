/*
 * Holds one image type hint, which is limited to the four constants and is NATURAL_IMAGE until
 * set.
 */
package org.havi.ui;

public class HImageHints {

  public static final int NATURAL_IMAGE =     1;
  public static final int CARTOON =           2;
  public static final int BUSINESS_GRAPHICS = 3;
  public static final int LINE_ART =          4;

  public void setType(int aValue) {
    // Any other value throws and leaves the current type unchanged.
    if ((aValue == NATURAL_IMAGE) || (aValue == CARTOON) || (aValue == BUSINESS_GRAPHICS) || (aValue == LINE_ART)) {
      m_type = aValue;
    } else {
      throw new IllegalArgumentException("image type not supported");
    }
  }

  public int getType() {
    return m_type;
  }

  public HImageHints() {
  }
  private int m_type = NATURAL_IMAGE;
}
