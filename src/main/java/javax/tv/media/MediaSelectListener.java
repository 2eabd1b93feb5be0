/*
 * One callback receives both succeeded and failed selection events through their shared base
 * class.
 */
package javax.tv.media;

import java.util.EventListener;

/**
 * Receives the outcome of a media selection made through a <code>MediaSelectControl</code>.
 */
public interface MediaSelectListener extends EventListener {

    void selectionComplete(MediaSelectEvent event);
}
