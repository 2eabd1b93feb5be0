package org.bluray.media;

import javax.media.GainControl;

/**
 * Gain control for the secondary audio.
 */
public interface SecondaryGainControl extends GainControl
{
}
