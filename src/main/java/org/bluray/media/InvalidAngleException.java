/*
 * Checked exception with no message, declared by AngleControl.selectAngle.
 */
package org.bluray.media;

/**
 * Thrown when the requested angle is not valid.
 */
public class InvalidAngleException extends Exception
{
    public InvalidAngleException()
    {
        super();
    }

    private static final long serialVersionUID = -2473620816938857214L;
}
