/*
 * Lets helpers read and set a component's interaction state bits.
 */
package com.cl.bdj.ui.helper;

public interface HActionablePrivateInterface {
    public void privateSetInteractionState(int newState);

    public int getInteractionState();
}
