/*
 * Adds transformation-based placement to VideoPresentationControl: set a transformation, read the
 * current one, or ask for the nearest supported match.
 */
package org.dvb.media;

/**
 * Control of the presentation of background video through video transformations.
 */
public interface BackgroundVideoPresentationControl extends VideoPresentationControl {

    boolean setVideoTransformation(VideoTransformation t);

    VideoTransformation getVideoTransformation();

    VideoTransformation getClosestMatch(VideoTransformation t);
}
