/*
 * Immutable event with the PlaybackControl as its source and the reached mark id as its only
 * payload.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered PlaybackListener when a playlist mark is reached.
 */
public class PlaybackMarkEvent extends EventObject
{
    /**
     * Constructor
     */
    public PlaybackMarkEvent(PlaybackControl control, int markId)
    {
        // getSource returns this control; a null control makes EventObject throw
        // IllegalArgumentException.
        super(control);
        m_markId = markId;
    }

    /**
     * Gets the id of the mark reached.
     * @return the mark id
     */
    public int getMarkId()
    {
        return m_markId;
    }


    /**
     * Stored as given, without range checks.
     */
    private int m_markId;
    private static final long serialVersionUID = 8421937720316650847L;
}
