/*
 * Checked exception with no message, declared together with TextSubtitleNotAvailableException by
 * the style calls of SubtitlingControl.
 */
package org.bluray.media;

/**
 * Thrown when a text subtitle style cannot be obtained or selected.
 */
public class SubtitleStyleNotAvailableException extends Exception
{
    public SubtitleStyleNotAvailableException()
    {
        super();
    }

    private static final long serialVersionUID = -7751392546281935160L;
}
