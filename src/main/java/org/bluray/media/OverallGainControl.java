package org.bluray.media;

import javax.media.GainControl;

/**
 * Gain control for the overall audio mix.
 */
public interface OverallGainControl extends GainControl
{
}
