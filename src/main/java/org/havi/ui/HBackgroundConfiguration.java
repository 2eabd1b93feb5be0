package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJMediaControlHelper;

import java.awt.Color;

/**
 * A configuration of an <code>HBackgroundDevice</code>.
 * The default background color is black (i.e. 0,0,0,255).
 *
 * @see HBackgroundConfigTemplate
 */
public class HBackgroundConfiguration extends HScreenConfiguration
{

  private HBackgroundDevice m_associatedDevice;
  private HBackgroundConfigTemplate m_template = null;

  private boolean m_hasbackground = false;
  /**
   * Opaque black by default. Because m_hasbackground starts false, redraw sends nothing until
   * setColor succeeds.
   */
  private Color m_color = new Color( 0,0,0,255);

  /**
   * Protected constructor.
   */
  protected HBackgroundConfiguration()
  {
    super();
    m_template = new HBackgroundConfigTemplate();
    setHScreenConfiguration(m_template);
  }

  /**
   * Constructor with the associated device and template.
   *
   * @param device
   *             The associated device
   * @param template
   *             The configuration template, or null
   */
  protected HBackgroundConfiguration(HBackgroundDevice device,
      HBackgroundConfigTemplate template)
  {
    // this() first installs a fresh all-DONT_CARE template, which is replaced only when a template
    // is given.
    this();
    m_associatedDevice = device;
    if (template != null)
    {
      // A clone is kept, so later changes to the caller's template do not affect
      // getConfigTemplate.
      m_template = (HBackgroundConfigTemplate) template.clone();
      setHScreenConfiguration(template);
    }
  }


  /**
   * Returns the HBackgroundDevice that generated this configuration.
   * <p>
   * @return The HBackgroundDevice that generated this configuration.
   */
  public HBackgroundDevice getDevice()
  {
    return m_associatedDevice;
  }


  /**
   * Return the actual configuration template for this configuration.
   *
   * @return A copy of the configuration template.
   */
  public HBackgroundConfigTemplate getConfigTemplate()
  {
    return (HBackgroundConfigTemplate)m_template.clone();
  }

  /**
   * Returns the color of the background plane.
   *
   * @return The color of the entire background plane.
   */
  public Color getColor()
  {
    return m_color;
  }


  /**
   * Sets the background color. Transparent color values(with an alpha
   * less than 255) shall throw an <code> HConfigurationException </code>.
   * @param c
   *             The new color
   * @exception HConfigurationException
   *             Thrown if the color has an alpha less than 255.
   * @exception HPermissionDeniedException
   *             Thrown if the caller has not locked the related
   *             HBackgroundDevice.
   */
  public void setColor(Color c) throws HPermissionDeniedException,
    HConfigurationException
  {
    MainXletContext currentContext = MainXletContext.getCurrentContext();

    // Only the context holding the device reservation may set the color; a configuration with no
    // device is always denied.
    if (getDevice() == null || getDevice().getReserver() != currentContext)
      throw new HPermissionDeniedException("not reserved yet");

    // The alpha check comes after the permission check, so an unreserved caller gets
    // HPermissionDeniedException even for a transparent color.
    if (c.getAlpha() < 255)
      throw new HConfigurationException();

    m_color = c;

    // The flag must be set before redraw, or redraw would return without sending the color.
    m_hasbackground = true;
    redraw();
  }

  /**
   * Causes the configuration to be redrawn with the current settings.
   */
  public void redraw()
  {
    if (m_hasbackground == false)
      return;

    // Only red, green and blue are sent; alpha is always 255 once setColor has accepted a color.
    BDJMediaControlHelper.getInstance().setBackgroundColor(m_color.getRed(),
            m_color.getGreen(), m_color.getBlue());
  }
}
