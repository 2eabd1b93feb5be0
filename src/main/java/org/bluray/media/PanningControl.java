/*
 * Declares panning with float values: setPosition sets both axes in one call, each axis can also
 * be set or read alone, and PanningChangeListener instances register here.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Control of the left/right and front/rear panning of an audio source.
 */
public interface PanningControl extends Control
{
    public void addPanningChangeListener(PanningChangeListener listener);

    public void removePanningChangeListener(PanningChangeListener listener);

    public void setLeftRight(float value);

    public void setFrontRear(float value);

    public void setPosition(float x, float y);

    public float getLeftRight();

    public float getFrontRear();
}
