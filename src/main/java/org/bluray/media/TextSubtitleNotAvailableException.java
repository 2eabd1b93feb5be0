/*
 * Checked exception with no message, declared by getSubtitleStyle and setSubtitleStyle of
 * SubtitlingControl.
 */
package org.bluray.media;

/**
 * Thrown when the current subtitle is not a text subtitle.
 */
public class TextSubtitleNotAvailableException extends Exception
{
    public TextSubtitleNotAvailableException()
    {
        super();
    }

    private static final long serialVersionUID = 1862503376915237459L;
}
