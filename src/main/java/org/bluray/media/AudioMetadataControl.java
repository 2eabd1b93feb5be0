/*
 * A single boolean switch, set by setMetaDataProcessingOn and read back by isMetaDataProcessingOn.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Control to switch the delivery of audio metadata events on or off.
 */
public interface AudioMetadataControl extends Control
{
    public void setMetaDataProcessingOn(boolean on);

    public boolean isMetaDataProcessingOn();
}
