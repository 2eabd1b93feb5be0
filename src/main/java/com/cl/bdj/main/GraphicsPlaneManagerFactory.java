package com.cl.bdj.main;

import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.util.GlobalSettingsImp;

/**
 * The factory for create GraphicsPlaneManager implements
 */
public final class GraphicsPlaneManagerFactory {

	private GraphicsPlaneManagerFactory() {
	}

	/**
	 * Create the implemented GraphicsPlaneManager.
	 * Returns null in debug mode and on non-Windows systems.
	 */
	public static GraphicsPlaneManager createGraphicsPlaneManager() {
		GraphicsPlaneManager graphicsPlaneManager = null;
		String osName = System.getProperty("os.name");
        // Debug mode returns null before the OS check, so the AWT debug flag is not set on this
        // path.
        if (BDJPlayerContext.getInstance().getDebug()) {
            return graphicsPlaneManager;
        }

		// create graphics plane only for windows video device
		if (osName.length() >= 7 && osName.substring(0, 7).equals("Windows")) {
			graphicsPlaneManager = new GraphicsPlaneImp();
		}
		else {
			// fall back to AWT debug mode
			GlobalSettingsImp.setDebugAWT(true);
		}

		return graphicsPlaneManager;
	}
}
