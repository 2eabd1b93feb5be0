package org.havi.ui;

import com.cl.bdj.event.EventManager;
import com.cl.bdj.ui.helper.HComponentOrderingHelper;
import com.cl.bdj.ui.helper.HEventHelper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import org.dvb.ui.TestOpacity;

/**
 * A container with HAVi z-ordering and grouping; ordering is handed to HComponentOrderingHelper,
 * mattes are not supported and there is no layout manager.
 */
public class HContainer extends Container implements HMatteLayer, HComponentOrdering, TestOpacity {
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -4799996849487191481L;

    /** Helper class used for implementing the component ordering methods of GEM */
    private HComponentOrderingHelper m_componentOrderingHelper;

    /** Indicator that the component (group contents) is logically grouped */
    private boolean m_grouped = false;

    /** definition of factory default matte */
    private HMatte m_matte = null;

    /**
     * default constructor
     */
    public HContainer() {
        this(0, 0, 0, 0);
    }

    /**
     * create and initialize a HContainer in specified position and size.
     * 
     * @param x
     *          position x
     * @param y
     *          position y
     * @param width
     *          width
     * @param height
     *          height
     */
    public HContainer(int x, int y, int width, int height) {
        // With no layout manager, children keep the bounds set by the application.
        super.setLayout(null);
        setBounds(x, y, width, height);
        // Every ordering method below goes through this helper.
        m_componentOrderingHelper = new HComponentOrderingHelper(this);
    }

    /**
     * The matte property of an HContainer may not be changed, and are not applied. Calling this method will result in
     * a HMatteException.
     * 
     * @param m
     *          matte object
     * @throws HMatteException
     *           this matte is not supported
     */
    @Override
    public void setMatte(HMatte m) throws HMatteException {
        // Always throws, so getMatte keeps returning null.
        throw new HMatteException("Matte is not supported");
    }

    /**
     * get matte, defined in HMaterLayer interface
     * 
     * @return the matte
     */
    @Override
    public HMatte getMatte() {
        return m_matte;
    }

    /**
     * set HContainer is not doubleBuffered.
     * 
     * @return always false
     */
    @Override
    public boolean isDoubleBuffered() {
        // Unlike HComponent, a container reports itself as not double buffered.
        return false;
    }

    /**
     * HContainer is not opaque.
     * 
     * @return always false
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * Push a screen component to the end of the display list, being the component with the lowest z-order. If there is
     * an existing component with the same handle, then this existing component and its associated children will be
     * removed first (as if remove() were called), so that the pushed component is unique within the display list, and
     * a single HComponent handle applies the same focus to the component on each occurrence, except when that component
     * is disabled or invisible.
     * 
     * @param comp
     *          the component to be pushed back
     * @return true if success;otherwise false
     */
    @Override
    public boolean pushToBack(Component comp) {
        // Each ordering call returns whatever the helper reports.
        return m_componentOrderingHelper.pushToBack(comp);
    }

    /**
     * Pop a screen component to the start of the list, being the component with the highest Z-order. The "paintOrder"
     * values of all other components is then reordered to accommodate this change in position, so the contiguity of
     * "paintOrder" values is preserved.
     * 
     * @param component
     *          the component
     * @return true if success.
     */
    @Override
    public boolean popToFront(Component component) {
        return m_componentOrderingHelper.popToFront(component);
    }

    /**
     * Adjust the ordering of components within the display list so that this component is immediately "in front of"
     * (and thus hides) the RefCompntObj component. The "paintOrder" values of relevant other components is then
     * reordered to accommodate this change in position, so the contiguity of "paintOrder" values is preserved.
     * 
     * @param obj
     * @param refCompObj
     * @return ture if successful; otherwise false
     */
    @Override
    public boolean popInFrontOf(Component obj, Component refCompObj) {
        return m_componentOrderingHelper.popInFrontOf(obj, refCompObj);
    }

    /**
     * push oneself to back of refCompObj
     * 
     * @param obj
     * @param refCompObj
     * @return true if success;otherwise false
     */
    @Override
    public boolean pushBehind(Component obj, Component refCompObj) {
        return m_componentOrderingHelper.pushBehind(obj, refCompObj);
    }

    /**
     * A convenience method to allow the application to proxy for the users attempting to push the component ahead of
     * all other components.
     * 
     * @param component
     *          the component
     * @return true if success;otherwise false
     */
    @Override
    public boolean push(Component component) {
        return m_componentOrderingHelper.push(component);
    }

    /**
     * A convenience method to allow the application to proxy for the users attempting to pop the component to the back
     * of all other components.
     * 
     * @param component
     *          the component
     * @return true if success;otherwise false
     */
    @Override
    public boolean pop(Component component) {
        return m_componentOrderingHelper.pop(component);
    }

    /**
     * Puts obj directly in front of refCompObj in the z-order, through the helper.
     */
    @Override
    public Component addBefore(Component obj, Component refCompObj) {
        return m_componentOrderingHelper.addBefore(obj, refCompObj);
    }

    /**
     * Puts obj directly behind refCompObj in the z-order, through the helper.
     */
    @Override
    public Component addAfter(Component obj, Component refCompObj) {
        return m_componentOrderingHelper.addAfter(obj, refCompObj);
    }

    /**
     * A convenience method to allow an application or the GEM Specification to indicate that this HContainer is
     * logically grouped, by implying that the logically grouped contents of this container cannot be split by a focus
     * transfer.
     */
    public void group() {
        // Grouping only sets a flag; in this class it is read only by isGrouped.
        m_grouped = true;
    }

    /**
     * A convenience method to allow an application or the GEM Specification to indicate that this HContainer is not
     * logically grouped, by implying that the contents of this container can be split by a focus transfer.
     */
    public void ungroup() {
        m_grouped = false;
    }

    /**
     * Indication of whether this component (group contents) is logically grouped.
     * 
     * @return true if this HContainer is grouped; otherwise false
     */
    public boolean isGrouped() {
        return m_grouped;
    }

    /**
     * process hevent
     * 
     * @param e
     *          the event
     */
    public void processHEvent(AWTEvent e) {
        // Goes straight to AWT processing and skips HEventHelper.
        super.processEvent(e);
    }

    /**
     * process event
     * 
     * @param e
     *          the event
     */
    @Override
    protected void processEvent(AWTEvent e) {
        // The helper sees each event first; when it reports the event handled, AWT processing is
        // skipped.
        if (HEventHelper.processEvent(this, e)) {
            return;
        }
        super.processEvent(e);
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
     * request the focus
     */
    @Override
    public void requestFocus() {
        // The EventManager is updated only for a focusable container, before the AWT request, so
        // keys sent once the focus is gained come here.
        if (isFocusable()) {
            EventManager.getInstance().setFocusedComponent(this);
        }
        super.requestFocus();
    }
}
