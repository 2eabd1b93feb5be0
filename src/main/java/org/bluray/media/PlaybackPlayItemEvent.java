/*
 * Immutable event with the PlaybackControl as its source and the reached play item id as its only
 * payload.
 */
package org.bluray.media;

import java.util.EventObject;

/**
 * The event sent to registered PlaybackListener when a play item is reached.
 */
public class PlaybackPlayItemEvent extends EventObject
{
    /**
     * Constructor
     */
    public PlaybackPlayItemEvent(PlaybackControl control, int playItemId)
    {
        // getSource returns this control; a null control makes EventObject throw
        // IllegalArgumentException.
        super(control);
        m_playItemId = playItemId;
    }

    /**
     * Gets the id of the play item reached.
     * @return the play item id
     */
    public int getPlayItemId()
    {
        return m_playItemId;
    }


    /**
     * Stored as given, without range checks.
     */
    private int m_playItemId;
    private static final long serialVersionUID = -3308471659214783020L;
}
