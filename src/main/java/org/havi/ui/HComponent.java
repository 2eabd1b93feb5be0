package org.havi.ui;

import com.cl.bdj.event.EventManager;
import com.cl.bdj.ui.helper.HEventHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.dvb.ui.TestOpacity;
import org.havi.ui.event.HKeyEvent;

/**
 * GEM HComponent base class implementation. This is a basic UI component with HAVi UI feature.
 * 
 * 
 */
public abstract class HComponent extends Component implements HMatteLayer, TestOpacity, MouseListener {
    /**
     * matte instance
     */
    private HMatte m_matte = null;

    /**
     * create and initialize a HComponent with position of (0,0) and size of (0,0).
     */
    public HComponent() {
        // A component at the origin with zero size.
        this(0, 0, 0, 0);
    }

    /**
     * Create and initialize a HComponent in specified position and size.
     * 
     * @param x
     *          position x
     * @param y
     *          position y
     * @param width
     *          with
     * @param height
     *          height
     */
    public HComponent(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        // the AWT focus events become HFocusEvents (HEventHelper): they must reach processEvent
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }

    /**
     * set the matte.
     * 
     * @param matte
     *          the matte
     * @throws HMatteException
     *           This matte is not supported
     */
    public void setMatte(HMatte matte) throws HMatteException {
        // Every matte is rejected, so getMatte keeps returning null.
        throw new HMatteException();
    }

    /**
     * get the matte
     * 
     * @return the matte
     */
    public HMatte getMatte() {
        return m_matte;
    }

    /**
     * Check whether this is double buffered or not.
     * 
     * @return always return true
     */
    @Override
    public boolean isDoubleBuffered() {
        return true;
    }

    /**
     * component is not opaque
     * 
     * @return return false
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * enabled or disabled.
     * 
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Nothing changes when the state is already the requested one, so focusability and
        // visibility are left as they are.
        if (enabled == isEnabled()) {
            return;
        }
        // Enabling also shows the component and disabling also hides it; a disabled component
        // cannot stay visible.
        super.setEnabled(enabled);
        // a disabled component can not take the focus
        super.setFocusable(enabled);
        // a disabled component is hidden, an enabled one is shown
        super.setVisible(enabled);

    }

    /**
     * Check whether enabled or not
     * 
     * @return true if enabled;otherwise false
     */
    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * process hkeyevent
     * 
     * @param key
     *          the hkeyevent
     */
    void processHKeyEvent(HKeyEvent key) {
    }

    /**
     * proesso HEvent
     * 
     * @param e
     *          the HEvent
     */
    public void processHEvent(AWTEvent e) {
        // AWT processing runs first and HEventHelper second; processEvent routes every event here.
        super.processEvent(e);
        HEventHelper.processEvent(this, e);
    }

    /**
     * process event
     * 
     * @param e
     *          event
     */
    @Override
    protected void processEvent(AWTEvent e) {
        processHEvent(e);
    }

    /**
     * request the focus
     */
    @Override
    public void requestFocus() {
        // The EventManager is told before the AWT request (whether or not the component is
        // focusable), so keys sent once the focus is gained come here.
        EventManager.getInstance().setFocusedComponent(this);
        super.requestFocus();
    }

    /**
     * Mouse events reach the applications only once one of them listens to them.
     */
    @Override
    public void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        if (l != null) {
            EventManager.getInstance().notifyAddMouseListener();
        }
    }

    /**
     * implements mouse clicked event
     * 
     * @param e
     *          mouse event
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * implements mouseentered event
     * 
     * @param e
     *          mouse event
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * implements mouse exited event
     * 
     * @param e
     *          mouse event
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * implements mousepressed event
     * 
     * @param e
     *          mouse event
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * implements mousereleased event
     * 
     * @param e
     *          mouse event
     */
    public void mouseReleased(MouseEvent e) {
    }

}
