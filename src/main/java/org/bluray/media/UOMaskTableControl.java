/*
 * Declares listener registration for UOMaskTableListener and a read of the current mask table as a
 * boolean array.
 */
package org.bluray.media;

import javax.media.Control;

/**
 * Control giving the current UO mask table and its change events.
 */
public interface UOMaskTableControl extends Control
{
    public void addUOMaskTableEventListener(UOMaskTableListener listener);

    public void removeUOMaskTableEventListener(UOMaskTableListener listener);

    public boolean[] getMaskedUOTable();
}
