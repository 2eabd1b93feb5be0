/*
 * Describes one graphics plane configuration: the device it belongs to and the template holding
 * its settings. It also converts between component pixels and normalized screen rectangles.
 * Templates pass through clone on the way in and out, and setHScreenConfiguration applies a
 * template's settings to the parent.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;

public class HGraphicsConfiguration extends HScreenConfiguration {
  private HGraphicsDevice m_associatedDevice;
  private HGraphicsConfigTemplate m_template = new HGraphicsConfigTemplate();

  /**
   * Starts with an empty template, so a configuration built without one still has settings to
   * report.
   */
  protected HGraphicsConfiguration() {
    setHScreenConfiguration(m_template);
  }

  protected HGraphicsConfiguration(HGraphicsDevice aDevice, HGraphicsConfigTemplate config) {
    this();
    m_associatedDevice = aDevice;
    if (null != config) {
      // The stored template is a clone, while the parent's settings are taken from the caller's
      // template.
      m_template = (HGraphicsConfigTemplate) config.clone();
      setHScreenConfiguration(config);
    }
  }

  public HGraphicsDevice getDevice() {
    return m_associatedDevice;
  }

  /**
   * Returns a clone, so callers such as HGraphicsDevice can change preferences on the result
   * before building a new configuration.
   */
  public HGraphicsConfigTemplate getConfigTemplate() {
    return (HGraphicsConfigTemplate) m_template.clone();
  }

  public HScreenRectangle getComponentHScreenRectangle(Component aComponent) {
    Rectangle bounds = aComponent.getBounds();
    
    int sizes[] = BDJPlaneControlHelper.getScreenSize();
    Rectangle r=BDJPlaneControlHelper.getCurrentDisplayPosition(1);
    // Position is divided by the screen size and then shifted by the normalized display position
    // of plane 1. For a 1920 by 1080 screen, bounds x 960 with display x 0 gives 0.5, and width
    // 480 gives 0.25.
    float nb[] = { (float) bounds.x / (float) sizes[0], (float) bounds.y / (float) sizes[1] };
    nb[0]+=(float) r.x / (float) sizes[0];
    nb[1]+=(float) r.y / (float) sizes[1];
    
    return new HScreenRectangle(nb[0], nb[1], (float) bounds.width / (float) sizes[0],
        (float) bounds.height / (float) sizes[1]);
  }

  /**
   * Multiplies normalized values by the container size and truncates toward zero; 0.25 of a
   * container 1280 wide is 320.
   */
  public Rectangle getPixelCoordinatesHScreenRectangle(HScreenRectangle screenRect, Container cont) {
    return new Rectangle((int) (screenRect.x * cont.getWidth()), (int) (screenRect.y * cont.getHeight()),
        (int) (screenRect.width * cont.getWidth()), (int) (screenRect.height * cont.getHeight()));
  }

  public Image getCompatibleImage(Image image, HImageHints hints) {
    return image;
  }

  /**
   * Returns one plain font of size 1 for each available family name, or an empty array when there
   * are none.
   */
  public Font[] getAllFonts() {
    String[] familyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    Font[] fonts = new Font[familyNames.length];

    for (int i = 0; i < familyNames.length; i++) {
      fonts[i] = new Font(familyNames[i], Font.PLAIN, 1);
    }

    return fonts;
  }

  public Color getPunchThroughToBackgroundColor(int videoPlane) {
    return null;
  }

  public Color getPunchThroughToBackgroundColor(int videoPlane, HVideoDevice aDevice) {
    return null;

  }

  public Color getPunchThroughToBackgroundColor(Color c, int videoPlane) {
    return null;
  }

  public Color getPunchThroughToBackgroundColor(Color c, int videoPlane, HVideoDevice aDevice) {
    return null;
  }

  public void dispose(Color color) {
  }
}
