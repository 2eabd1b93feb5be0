/*
 * Checked exception declared by both PlayListChangeControl.selectPlayList overloads.
 */
package org.bluray.media;

/**
 * Thrown when a playlist is invalid or not accessible.
 */
public class InvalidPlayListException extends Exception
{
    public InvalidPlayListException()
    {
        super();
    }

    /**
     * Keeps the reason as the exception message.
     */
    public InvalidPlayListException(String reason)
    {
        super(reason);
    }

    private static final long serialVersionUID = 6035180862717542310L;
}
