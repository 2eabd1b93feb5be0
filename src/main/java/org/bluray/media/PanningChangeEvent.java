package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered PanningChangeListener when the panning
 * coordinates are changed.
 */
public class PanningChangeEvent extends EventObject
{

  /**
   * Constructor
   */
  public PanningChangeEvent(PanningControl panningControl, float leftRightValue,
                            float frontBackValue)
  {
    // The panning control becomes the event source and is returned by getSource.
    super(panningControl);
    // Both coordinates are stored as given, with no range check. The front/back argument is the
    // value that getFrontRear returns.
    m_leftRight = leftRightValue;
    m_frontRear = frontBackValue;
  }

    /**
     * Get X-coordinate of changed panning position.
     * The X-coordinates are those expressed by ABL panning API.
     * @return	the X-coordinates of changed panning position
     */
    public float getLeftRight()
    {
        return m_leftRight;
    }

    /**
     * Get Y-coordinate of changed panning position.
     * The Y-coordinates are those expressed by ABL panning API.
     * @return	the Y-coordinates of changed panning position
     */
    public float getFrontRear()
    {
        return m_frontRear;
    }


	private float m_leftRight = 0.0f;
	private float m_frontRear = 0.0f;

	private static final long serialVersionUID = -6276876098036321057L;
}
