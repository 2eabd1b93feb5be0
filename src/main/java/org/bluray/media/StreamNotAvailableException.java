/*
 * Checked exception with no message, declared by the stream number selection methods of several
 * controls.
 */
package org.bluray.media;

/**
 * Thrown when the requested stream cannot be selected.
 */
public class StreamNotAvailableException extends Exception
{
    public StreamNotAvailableException()
    {
        super();
    }

    private static final long serialVersionUID = 3129462104471608239L;
}
