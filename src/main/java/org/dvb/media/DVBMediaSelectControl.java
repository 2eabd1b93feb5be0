package org.dvb.media;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectControl;
import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.InvalidServiceComponentException;

/**
 * MediaSelectControl that can also select the media components of a service.
 */
public interface DVBMediaSelectControl extends MediaSelectControl {

    /**
     * Replaces the selection by the media components of the service the locator names.
     */
    void selectServiceMediaComponents(Locator l) throws InvalidLocatorException,
            InvalidServiceComponentException, InsufficientResourcesException;
}
