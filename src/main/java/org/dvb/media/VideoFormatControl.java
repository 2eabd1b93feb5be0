package org.dvb.media;

import javax.media.Control;

/**
 * Control that gives the format of the video: aspect ratios, active format and format
 * conversion.
 */
public interface VideoFormatControl extends Control {

    int DAR_4_3 = 2;

    int DAR_16_9 = 3;

    int getAspectRatio();

    int getActiveFormatDefinition();

    int getDecoderFormatConversion();

    VideoTransformation getVideoTransformation(int dfc);

    int getDisplayAspectRatio();

    boolean isPlatform();

    void addVideoFormatListener(VideoFormatListener l);

    void removeVideoFormatListener(VideoFormatListener l);
}
