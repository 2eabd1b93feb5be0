/*
 * Two callbacks, imageLoaded and imageLoadFailed, each receiving the background image event for
 * that outcome.
 */
package org.havi.ui.event;

import java.util.EventListener;

/**
 * Receives the outcome of loading a background image.
 */
public interface HBackgroundImageListener extends EventListener
{
    public void imageLoaded(HBackgroundImageEvent e);

    public void imageLoadFailed(HBackgroundImageEvent e);

}
