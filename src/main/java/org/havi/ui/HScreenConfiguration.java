/*
 * Holds the settings of one screen configuration: interlacing and flicker-filter flags, pixel
 * resolution, pixel aspect ratio and a normalized screen area. Package code fills them from a
 * template through setHScreenConfiguration. The public getters then expose them, and getOffset and
 * getScreenAspectRatio derive values from them.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJPlaneControlHelper;

import java.awt.Dimension;
import java.awt.Point;

public abstract class HScreenConfiguration {

	/**
	 * Both flags start false, and setHScreenConfiguration can only turn them on.
	 */
	private boolean m_useFlickerFilter = false;
	private boolean m_useInterlaced = false;
	/**
	 * Stays null unless a template requires a Dimension resolution.
	 */
	private Dimension m_pixelResolution;
	private Dimension m_pixelAspectRatio = new Dimension(1, 1);
	private HScreenRectangle m_screenArea = new HScreenRectangle(0, 0, 1, 1);

	HScreenConfiguration() {
	}

	/**
	 * Only preferences whose priority is REQUIRED are applied. Any other priority, a null conf or
	 * an object of the wrong type leaves the current value. Objects are stored as given, so the
	 * getters return the template's own instances.
	 */
	void setHScreenConfiguration(HScreenConfigTemplate conf) {
		if (conf == null)
			return;

		if (conf.getPreferencePriority(HScreenConfigTemplate.INTERLACED_DISPLAY) == HScreenConfigTemplate.REQUIRED) {
			m_useInterlaced = true;
		}
		if (conf.getPreferencePriority(HScreenConfigTemplate.FLICKER_FILTERING) == HScreenConfigTemplate.REQUIRED) {
			m_useFlickerFilter = true;
		}

		int prirority = conf
				.getPreferencePriority(HScreenConfigTemplate.PIXEL_RESOLUTION);
		Object obj = conf
				.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
		if (obj != null && obj instanceof Dimension
				&& prirority == HScreenConfigTemplate.REQUIRED)
			m_pixelResolution = (Dimension) obj;

		prirority = conf
				.getPreferencePriority(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
		obj = conf.getPreferenceObject(HScreenConfigTemplate.PIXEL_ASPECT_RATIO);
		if (obj != null && obj instanceof Dimension
				&& prirority == HScreenConfigTemplate.REQUIRED)
			m_pixelAspectRatio = (Dimension) obj;

		prirority = conf.getPreferencePriority(HScreenConfigTemplate.SCREEN_RECTANGLE);
		obj = conf.getPreferenceObject(HScreenConfigTemplate.SCREEN_RECTANGLE);
		if (obj != null && obj instanceof HScreenRectangle
				&& prirority == HScreenConfigTemplate.REQUIRED)
			m_screenArea = (HScreenRectangle) obj;
	}

	public Point convertTo(HScreenConfiguration to, Point point) {
		return point;
	}

	public boolean getFlickerFilter()
	{
		return m_useFlickerFilter;
	}

	public boolean getInterlaced()
	{
		return m_useInterlaced;
	}

	public Dimension getPixelAspectRatio()
	{
		return m_pixelAspectRatio;
	}

	public Dimension getPixelResolution()
	{
		return m_pixelResolution;
	}

	public HScreenRectangle getScreenArea()
	{
		return m_screenArea;
	}

	/**
	 * Turns the difference between the two normalized screen-area origins into pixels using the
	 * helper's screen size, truncating toward zero; e.g. origins 0.0 and 0.5 on a screen 1920 wide
	 * give an x offset of 960.
	 */
	public Dimension getOffset(HScreenConfiguration conf) {
		int[] screenSize = BDJPlaneControlHelper.getScreenSize();
		HScreenRectangle rect1 = getScreenArea();
		HScreenRectangle rect2 = conf.getScreenArea();
		return new Dimension((int) ((rect2.x - rect1.x) * screenSize[0]),
				(int) ((rect2.y - rect1.y) * screenSize[1]));
	}

	Dimension getScreenAspectRatio() {
		Dimension pixelResolution = getPixelResolution();
		Dimension pixelAspectRatio = getPixelAspectRatio();
		if (pixelResolution != null && pixelAspectRatio != null) {
			// Only 720x480 and 720x576 are mapped by pixel aspect ratio; e.g. a 720x480 ratio of
			// width 11 to height 10 gives 10*11 == 11*10 and yields 4:3. Every other case,
			// including a null resolution or an unmatched ratio, falls through to 16:9.
			if (pixelResolution.equals(new Dimension(720, 480))) {

				if ((pixelAspectRatio.height * 11 == pixelAspectRatio.width * 10))
					return new Dimension(4, 3); // 4:3 480i SD screen
				else if ((pixelAspectRatio.height * 120 == pixelAspectRatio.width * 99))
					return new Dimension(16, 9); // 16:9 480i SD screen
			} else if (pixelResolution.equals(new Dimension(720, 576))) {
				if ((pixelAspectRatio.height * 1150 == pixelAspectRatio.width * 1053))
					return new Dimension(4, 3); // 4:3 576i SD screen
				else if ((pixelAspectRatio.height * 4600 == pixelAspectRatio.width * 3159))
					return new Dimension(16, 9); // 16:9 576i SD screen
			}

		}
		return new Dimension(16, 9);
	}
}
