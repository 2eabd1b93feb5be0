/*
 * Holds the player's single screen, which getDefaultHScreen creates lazily under a lock. The
 * constructor builds the graphics, video and background devices once. The three getters then
 * return those same device objects to every caller, so all code shares one device of each kind.
 */
package org.havi.ui;

/**
 * The one screen of the player, with its graphics, video and (still image) background devices.
 * The devices are created with the screen, on the first call of getDefaultHScreen.
 */
public class HScreen {

	private static HScreen s_defaultScreen = null;
	private static Object InstanceLock = new Object();

	private final HGraphicsDevice m_graphicsDevice;
	private final HVideoDevice m_videoDevice;
	private final HBackgroundDevice m_backgroundDevice;

	private HScreen() {
		m_graphicsDevice = new HGraphicsDevice();
		m_videoDevice = new HVideoDevice();
		m_backgroundDevice = new HBackgroundDevice();
	}

	public static HScreen getDefaultHScreen() {
		synchronized (InstanceLock) {
			// The null test and the assignment sit under one lock, so threads that race on the
			// first call still get a single HScreen.
			if (null == s_defaultScreen) {
				s_defaultScreen = new HScreen();
			}
			return s_defaultScreen;
		}
	}

	public HVideoDevice getDefaultHVideoDevice() {
		return m_videoDevice;
	}

	public HGraphicsDevice getDefaultHGraphicsDevice() {
		return m_graphicsDevice;
	}

	public HBackgroundDevice getDefaultHBackgroundDevice() {
		return m_backgroundDevice;
	}
}
