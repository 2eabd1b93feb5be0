/*
 * Holds the adjust mode, step sizes, sound and listeners for an HVisible that must also be
 * HRangeValue. processHAdjustmentEvent works as a two-state machine: ADJUST_START_CHANGE turns
 * adjust mode on, ADJUST_END_CHANGE turns it off, and the four step events change the value only
 * while the mode is on. Each step sets the component's value and then posts a value-changed event
 * to the owning xlet's event queue, so listeners run later from that queue rather than on the
 * calling thread.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import org.havi.ui.HEventMulticaster;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HRangeValue;
import org.havi.ui.HSound;
import org.havi.ui.HVisible;
import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;

public class HAdjustmentValueHelper {
    private final HRangeValue     m_component;

    /**
     * Both increments stay at least 1, since the setters turn zero or negative input into 1.
     */
    private int                   m_unitIncrement     = 1;

    private int                   m_blockIncrement    = 1;

    private HAdjustmentListener   m_adjustmentListener;

    private HSound                m_adjustmentSound   = null;

    private boolean               m_adjustMode        = false;

    public HAdjustmentValueHelper(HVisible component) {
        if (!(component instanceof HRangeValue))
            throw new IllegalArgumentException(
                    "component do not have HAdjustmentValue interface");

        m_component = (HRangeValue) component;
    }

    public void setUnitIncrement(final int val) {
        if (val < 1)
            m_unitIncrement = 1;
        else
            m_unitIncrement = val;
    }

    public int getUnitIncrement() {
        return m_unitIncrement;
    }

    public void setBlockIncrement(final int val) {
        if (val < 1)
            m_blockIncrement = 1;
        else
            m_blockIncrement = val;
    }

    public int getBlockIncrement() {
        return m_blockIncrement;
    }

    public void addAdjustmentListener(HAdjustmentListener l) {
        m_adjustmentListener = HEventMulticaster.add(m_adjustmentListener, l);
    }

    public void removeAdjustmentListener(HAdjustmentListener l) {
        m_adjustmentListener = HEventMulticaster
                .remove(m_adjustmentListener, l);
    }

    public void setAdjustmentSound(HSound sound) {
        m_adjustmentSound = sound;
    }

    public HSound getAdjustmentSound() {
        return m_adjustmentSound;
    }

    public boolean getAdjustMode() {
        return m_adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        m_adjustMode = adjustMode;
    }

    /**
     * Example: with the mode off, ADJUST_MORE is ignored; after ADJUST_START_CHANGE, ADJUST_MORE
     * with value 5 and unit increment 2 calls setValue(7) and posts an event; ADJUST_END_CHANGE
     * then turns the mode off. Any other ID throws IllegalArgumentException in either state.
     */
    public void processHAdjustmentEvent(HAdjustmentEvent e) {
        int id = e.getID();

        if (m_adjustMode) {
            switch (id) {
                case HAdjustmentEvent.ADJUST_START_CHANGE:
                    // already in adjust mode
                    break;
                case HAdjustmentEvent.ADJUST_LESS:
                    // The new value is the current value minus or plus the increment with no range
                    // check here, and the event is posted whether or not setValue changed the
                    // value.
                    m_component.setValue(m_component.getValue()
                            - m_unitIncrement);
                    postValueChangedEvent(e);
                    break;
                case HAdjustmentEvent.ADJUST_MORE:
                    m_component.setValue(m_component.getValue()
                            + m_unitIncrement);
                    postValueChangedEvent(e);
                    break;
                case HAdjustmentEvent.ADJUST_PAGE_LESS:
                    m_component.setValue(m_component.getValue()
                            - m_blockIncrement);
                    postValueChangedEvent(e);
                    break;
                case HAdjustmentEvent.ADJUST_PAGE_MORE:
                    m_component.setValue(m_component.getValue()
                            + m_blockIncrement);
                    postValueChangedEvent(e);
                    break;
                case HAdjustmentEvent.ADJUST_END_CHANGE:
                    m_adjustMode = false;
                    break;
                default:
                    throw new IllegalArgumentException(
                            "HFocusEvent with unknown event ID");
            }
        } else { // Not in adjust mode
            switch (id) {
                case HAdjustmentEvent.ADJUST_START_CHANGE:
                    m_adjustMode = true;
                    break;
                // Steps and a stray end are dropped while not adjusting.
                case HAdjustmentEvent.ADJUST_LESS:
                case HAdjustmentEvent.ADJUST_MORE:
                case HAdjustmentEvent.ADJUST_PAGE_LESS:
                case HAdjustmentEvent.ADJUST_PAGE_MORE:
                case HAdjustmentEvent.ADJUST_END_CHANGE:
                    break;
                default:
                    throw new IllegalArgumentException(
                            "HFocusEvent with unknown event ID");
            }
        }
    }

    /**
     * Posts nothing when there are no listeners or no source, or when the source and the owning
     * component are not in the same non-null xlet context; the source must be a Component for the
     * cast.
     */
    private void postValueChangedEvent(HAdjustmentEvent e) {
        if (m_adjustmentListener == null)
            return;

        Component currentComp = (Component) e.getSource();
        if (currentComp == null)
            return;

        MainXletContext currentContext = HPrivateInterface
                .getComponentXletContext(currentComp);
        MainXletContext myContext = HPrivateInterface
                .getComponentXletContext(m_component);

        if (currentContext != null && currentContext == myContext) {
            HAdjustmentEventObject eventObj = new HAdjustmentEventObject(e);
            // Queued on the source's xlet event queue, which later calls callEvent.
            currentContext.getEventQueue().postEvent(eventObj);
        } else
            BDJTrace.trace("wrong context, HActionEvent ignored");
    }

    private class HAdjustmentEventObject implements BDJUserEventObject {
        HAdjustmentEvent m_event = null;

        public HAdjustmentEventObject(HAdjustmentEvent e) {
            m_event = e;
        }

        /**
         * Reads the listener chain at dispatch time, so listeners removed after posting are not
         * called and an empty chain means no call; the event reference is cleared after one
         * delivery.
         */
        public void callEvent() {
            HAdjustmentListener listener = m_adjustmentListener;
            if (listener != null)
                listener.valueChanged(m_event);
            m_event = null;
        }

        public void release() {
            m_event = null;
        }
    }
}
