package org.bluray.media;

import javax.media.GainControl;

/**
 * Gain control for the primary audio.
 */
public interface PrimaryGainControl extends GainControl
{
}
