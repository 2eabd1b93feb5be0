package javax.tv.media;

import java.awt.Dimension;

import javax.media.Control;

/**
 * <b>AWTVideoSizeControl</b> allows the retrieval and modification of the physical size of a
 * <code>java.awt.Component</code> used to render video.
 * 
 *
 * @see javax.media.Player
 * @see javax.tv.media.AWTVideoSize
 */
public interface AWTVideoSizeControl extends Control {
    /**
     * Set size request with the given <code>AWTVideoSize</code> instance,
     * with successful result if <code>true</code> is returned.
     * @param in_size desired video size
     * @return true if the size was changed successfully; false otherwise.
     * @see AWTVideoSize
     */
    boolean setSize(AWTVideoSize in_size);

    /**
     * Returns the original source video size.
     * @return The size of the newly selected media presentation.
     */
    Dimension getSourceVideoSize();

    /**
     * Given a desired size, this returns the allowable size which
     * the most closely matches the desired. If there are two results
     * which are equally close, then the lesser will be chosen.
     * @param in_size a desired size
     * @return supported size
     * @see AWTVideoSize
     */
    AWTVideoSize checkSize(AWTVideoSize in_size);

    /**
     * Returns the default/maximum size for the video.
     * @return the default/maximum size for the video.
     * @see AWTVideoSize
     */
    AWTVideoSize getDefaultSize();

    /**
     * Returns the current video size.
     * @return the current video size.
     * @see AWTVideoSize
     */
    AWTVideoSize getSize();


}
