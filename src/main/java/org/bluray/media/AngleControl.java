/*
 * Declares angle selection for the current playlist: selectAngle may reject an angle with
 * InvalidAngleException, selectDefaultAngle takes no argument, and angle change listeners register
 * here.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Control to select the video angle of the current playlist.
 */
public interface AngleControl extends Control
{
    public void addAngleChangeListener(AngleChangeListener listener);

    public void removeAngleChangeListener(AngleChangeListener listener);

    public int getAvailableAngles();

    public int getCurrentAngle();

    public void selectAngle(int angle) throws InvalidAngleException;

    public void selectDefaultAngle();
}
