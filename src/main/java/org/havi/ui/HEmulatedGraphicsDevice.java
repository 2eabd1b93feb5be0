package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * GEM HEmulatedGraphicsDevice class representing a device which supports the display of emulated HAVi
 * graphical components.
 * 
 */
public abstract class HEmulatedGraphicsDevice extends HGraphicsDevice {
    /**
     * Default constructor.
     */
    protected HEmulatedGraphicsDevice() {
    }

    /**
     * set HEmulatedGraphicsConfiguration.
     * 
     * @param configuration
     *          HEmulatedGraphicsConfiguration
     * @return always true.
     * @throws SecurityException
     *           not permitted when not owner.
     * @throws HPermissionDeniedException
     *           permission denied when not owner.
     * @throws HConfigurationException
     *           configuration not supported
     */
    public boolean setGraphicsConfiguration(HEmulatedGraphicsConfiguration configuration) throws SecurityException,
            HPermissionDeniedException, HConfigurationException {
        MainXletContext xletContext = MainXletContext.getCurrentContext();
        // Only the xlet context holding the reservation gets past this check; a call that passes
        // returns true and changes no state here.
        if (getReserver() != xletContext) {
            throw new HPermissionDeniedException("setGraphicsConfiguration not permitted");
        }
        return true;
    }

}
