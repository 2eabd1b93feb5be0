/*
 * An ActionEvent whose source is typed as an action-input component; the constructor passes the
 * source, id and command straight to ActionEvent.
 */
package org.havi.ui.event;

import java.awt.event.ActionEvent;

import org.havi.ui.HActionInputPreferred;

/**
 * Signals that an {@link HActionInputPreferred} component was actioned.
 */
public class HActionEvent extends ActionEvent
{
    private static final long serialVersionUID = -1880419318862347506L;

    public HActionEvent(HActionInputPreferred source, int id, String command)
    {
        super(source, id, command);
    }

}
