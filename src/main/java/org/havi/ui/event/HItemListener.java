/*
 * Two callbacks: one for a change of the selection and one for a change of the current item.
 */
package org.havi.ui.event;

import java.util.EventListener;

/**
 * Receives the {@link HItemEvent}s of selectable components.
 */
public interface HItemListener extends EventListener
{
    public void selectionChanged(HItemEvent e);

    public void currentItemChanged(HItemEvent e);

}
