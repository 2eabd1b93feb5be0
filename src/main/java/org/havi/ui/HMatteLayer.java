/*
 * Holds a component's matte; setting one may fail with HMatteException.
 */
package org.havi.ui;

/**
 * A component or container that a matte can be set on.
 */
public interface HMatteLayer {
    public void setMatte(HMatte m) throws HMatteException;

    public HMatte getMatte();
}
