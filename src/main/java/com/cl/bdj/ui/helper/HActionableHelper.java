/*
 * Keeps the action listeners, command string and sound for an HVisible that must also be
 * HActionable, and delivers action events to those listeners. processHActionEvent accepts only
 * ACTION_PERFORMED and returns when there are no listeners, no source, or when the source and the
 * owning component sit in different or no xlet contexts. Otherwise it runs the listeners at once
 * on the calling thread through ActionableEventObject, which sets the actioned state bit only for
 * the duration of the call.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.havi.ui.HActionable;
import org.havi.ui.HEventMulticaster;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HSound;
import org.havi.ui.HState;
import org.havi.ui.HVisible;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HActionableHelper {
    private HSound          m_actionSound    = null;

    private String          m_actionCommand  = null;

    private HActionListener m_actionListener = null;

    private final HVisible  m_component;

    public HActionableHelper(HVisible actionableComponent) {
        if (!(actionableComponent instanceof HActionable))
            throw new IllegalArgumentException(
                    "component do not have HActionable interface");

        m_component = actionableComponent;
    }

    public void processHActionEvent(HActionEvent e,
            HActionablePrivateInterface privateInterface) {
        if (e.getID() != HActionEvent.ACTION_PERFORMED)
            throw new IllegalArgumentException("unknown event ID");

        if (m_actionListener == null)
            return;

        // The source must be a Component; any other source type makes this cast throw
        // ClassCastException.
        Component eventSource = (Component) e.getSource();
        if (eventSource == null)
            return;

        MainXletContext currentContext = HPrivateInterface
                .getComponentXletContext(eventSource);
        MainXletContext myContext = HPrivateInterface
                .getComponentXletContext(m_component);

        // Also rejects the case where neither component belongs to an xlet context.
        if (currentContext != myContext || currentContext == null) {
            BDJTrace.trace("wrong context, HActionEvent ignored");
            return;
        }

        // The event object runs on this thread rather than through an event queue, and release
        // drops its references once the listeners return.
        ActionableEventObject eventObj = new ActionableEventObject(e,
                privateInterface);
        eventObj.callEvent();
        eventObj.release();
    }

    public String getActionCommand() {
        return m_actionCommand;
    }

    public void addHActionListener(HActionListener l) {
        // A null listener leaves the chain as it is.
        if (l == null)
            return;

        m_actionListener = HEventMulticaster.add(m_actionListener, l);
    }

    public void removeHActionListener(HActionListener l) {
        if (l == null)
            return;

        m_actionListener = HEventMulticaster.remove(m_actionListener, l);
    }

    public void setActionCommand(String cmd) {
        m_actionCommand = cmd;
    }

    public void setActionSound(HSound sound) {
        m_actionSound = sound;
    }

    public HSound getActionSound() {
        return m_actionSound;
    }

    /**
     * Reads the outer m_actionListener when called, which processHActionEvent has already found
     * non-null.
     */
    private class ActionableEventObject implements BDJUserEventObject {
        HActionEvent                   m_event  = null;

        HActionablePrivateInterface    m_target = null;

        public ActionableEventObject(HActionEvent e,
                HActionablePrivateInterface target) {
            m_event = e;
            m_target = target;
        }

        /**
         * The pressed (actioned) bit is set only while the listeners run.
         */
        public void callEvent() {
            int oldState = m_target.getInteractionState();
            int newState = oldState | HState.ACTIONED_STATE_BIT;

            // Set before the call so the listeners see the actioned state.
            m_target.privateSetInteractionState(newState);

            // For this one main class name only, the listener call is made while holding the
            // listener chain's monitor; every other xlet calls it unsynchronized.
            if (MainXletContext.getCurrentContext().getMainClassname()
                    .equals("com.sony.bdtest.ctl.TestResult")) {
                synchronized (m_actionListener) {
                    m_actionListener.actionPerformed(m_event);
                }
            } else {
                m_actionListener.actionPerformed(m_event);
            }

            // This clears only the pressed (actioned) bit of the state read before the call, since (old |
            // bit) ^ bit equals old & ~bit. An old state that already had the bit ends up without
            // it.
            newState = (oldState | HState.ACTIONED_STATE_BIT)
                    ^ HState.ACTIONED_STATE_BIT;
            m_target.privateSetInteractionState(newState);

        }

        public void release() {
            m_event = null;
            m_target = null;
        }
    }
}
