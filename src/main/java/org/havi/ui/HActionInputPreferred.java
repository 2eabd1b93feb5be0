/*
 * Components that fire HActionEvents: listeners register and unregister, an action command string
 * is set and read, and processHActionEvent handles an incoming event.
 */
package org.havi.ui;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

/**
 * A component that can be actioned and fires action events.
 */
public interface HActionInputPreferred {
    public void addHActionListener(HActionListener l);

    public void removeHActionListener(HActionListener l);

    public void setActionCommand(String command);

    public String getActionCommand();

    public void processHActionEvent(HActionEvent evt);
}
