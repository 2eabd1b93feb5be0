package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HActionEvent;

/** 
 *   This is a kind of graphical button that can be in two states
 *   When this state is modified, the button deselects the
 *   selected button of its group 
 * @see HToggleGroup  
 */
public class HToggleButton extends HGraphicButton implements HSwitchable{

	private static final long serialVersionUID = 236335659852547456L;
	/**
	 * The owning group, kept in step with the group's list through setToggleGroup and
	 * removeToggleGroup.
	 */
	private HToggleGroup m_toggleGroup = null;
    /**
     * The selected flag, mirrored in bit 2 of the interaction state.
     */
    private boolean m_switchableState = false;
    /**
     * The deselection sound. This class only stores and returns it.
     */
    private HSound m_actionSound = null;
    /**
     * create an HToggleButton with no graphic
     */
    public HToggleButton(){
        // No images, unselected, and in no group.
        this(null, null, null, null, 0, 0, 0, 0, false, null);
    }
    
    /**
     * create an HToggleButton with the normal state image only, not in a group, not selected
     * @param normalImage normal state image
     */
    public HToggleButton(Image normalImage)
    {
        // The same image is used for every state.
        this(normalImage, normalImage, normalImage, normalImage, 0, 0, 0, 0, false, null);
    }
    
    /**
     * create an HToggleButton with the normal state image only, 
     * with graphic Areas defined (cooridnates), not in a group, not selected 
     * @param normalImage normal state image
     * @param x x coordinate of the button 
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     */
    public HToggleButton(Image normalImage, int x, int y, int w, int h)
    {
        this(normalImage, normalImage, normalImage, normalImage, x, y, w, h, false, null);
    }
    
    
    /**
     * create an HToggleButton with the normal state image only, 
     * with graphic Areas defined (cooridnates), not in a group
     * @param normalImage normal state image
     * @param x x coordinate of the button 
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     * @param selected the boolean to define whether the buttin is selected or not
     */
    public HToggleButton(Image normalImage, int x, int y, int w, int h, boolean selected) {
        this(normalImage, normalImage, normalImage, normalImage, x, y, w, h, selected, null);
    }
    
    /**
     * create an HToggleButton 
     * @param normalImage normal state image
     * @param focusedImage focused state image
     * @param actionedImage actioned state image
     * @param disabledImage disabled state image 
     * @param x x coordinate of the button 
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     * @param selected the boolean to define whether the buttin is selected or not
     */
    public HToggleButton(Image normalImage, Image focusedImage, Image actionedImage, Image disabledImage, int x, int y, int w, int h, boolean selected) {
        this(normalImage, focusedImage, actionedImage, disabledImage, x, y, w, h, selected, null);
    }
    
    /**
     * create an HToggleButton without defining its size, position
     * @param normalImage normal state image
     * @param focusedImage focused state image
     * @param actionedImage actioned state image
     * @param disabledImage disabled state image 
     * @param selected the boolean to define whether the buttin is selected or not
     */
    public HToggleButton(Image normalImage, Image focusedImage, Image actionedImage, Image disabledImage, boolean selected) {
        this(normalImage, focusedImage, actionedImage, disabledImage, 0, 0, 0, 0, selected, null);
    }
    
    /**
     * Create an HToggleButton with the normal state image only
     * @param normalImage normal state image
     * @param x x coordinate of the button 
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     * @param selected the boolean to define whether the buttin is selected or not
     * @param group the toggle object the button belongs to
     */
    public HToggleButton(Image normalImage, int x, int y, int w, int h, boolean selected,HToggleGroup group) {
        this(normalImage, normalImage, normalImage, normalImage, x, y, w, h, selected, group);
    }

    /**
     * Create an HToggleButton without defining its size, position, with the normal state image only
     * @param normalImage normal state image
     * @param selected the boolean to define whether the buttin is selected or not
     * @param group the toggle object the button belongs to
     */
    public HToggleButton(Image normalImage, boolean selected,HToggleGroup group) {
        this(normalImage, normalImage, normalImage, normalImage, 0, 0, 0, 0, selected, group);
    }
    
    /**
     * create an HToggleButton
     * @param normalImage normal state image
     * @param focusedImage focused state image
     * @param actionedImage actioned state image
     * @param disabledImage disabled state image 
     * @param x x coordinate of the button 
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     * @param selected the boolean to define wether the button is selected or not
     * @param group the toggle group the object belongs to
     */
    public HToggleButton(Image normalImage, Image focusedImage, Image actionedImage, Image disabledImage, int x, int y, int w, int h, boolean selected, HToggleGroup group) {
        // Only the first three images go to the superclass.
        super(normalImage, focusedImage, actionedImage, x, y, w, h);
        try {
            setLook(getDefaultLook());
        } catch (HInvalidLookException e) {
            BDJAssert.doAssert(false, "default look can't be set");
        }                
        // states 130 (actioned) and 134 (disabled actioned) get the third image
        if (disabledImage!=null){
            super.setGraphicContent( actionedImage, HState.ACTIONED_STATE);
            super.setGraphicContent( actionedImage, HState.DISABLED_ACTIONED_STATE);
        }
        // The state is set while m_toggleGroup is still null, so no group is touched. The group's
        // add then sees an already selected button and makes it current.
        setSwitchableState(selected);
        setToggleGroup(group);
    }

    /**
     * create an HToggleButton
     * @param normalImage normal state image
     * @param focusedImage focused state image
     * @param actionedImage actioned state image
     * @param disabledImage disabled state image 
     * @param selected the boolean to define whether the buttin is selected or not
     * @param group the toggle object the button belongs to
     */
    public HToggleButton(Image normalImage, Image focusedImage, Image actionedImage, Image disabledImage, boolean selected, HToggleGroup group) {
        this(normalImage, focusedImage, actionedImage, disabledImage, 0, 0, 0, 0, selected, group);
    }
    
    /**
     * add the button to the group
     * @param group the group to add the button into
     */
    public void setToggleGroup(HToggleGroup group)
    {
        // The old group is left first, so a button sits in at most one group.
        if (m_toggleGroup != null) {
            removeToggleGroup();
        }
   		// The field is assigned before add, so the group sees itself as owner when it checks
   		// getToggleGroup.
   		m_toggleGroup = group;
        if (m_toggleGroup != null) {
            m_toggleGroup.add(this);
        }

    }
    /**
     * get the group the button belongs to
     * @return the button group containing the object  
     */
    public HToggleGroup getToggleGroup()
    {
        return m_toggleGroup;
    }
    
    /**
     * remove the object from its group
     */
    public void removeToggleGroup()
    {
        if (m_toggleGroup != null) {
            // Removal happens before the field is cleared, because the group throws unless
            // getToggleGroup returns that group.
            m_toggleGroup.remove(this);
            m_toggleGroup = null;
        }
    }

    /**
     * sets the default look for HToggleButtons
     * @param look
     */
    public static void setDefaultLook(HGraphicLook look){
        MainXletContext.getCurrentContext().m_defaultLookStore.setHToggleButtonDefaultLook(look);
    }
    /**
    * @return the default look for HToggleButtons
    */
    public static HGraphicLook getDefaultLook()
    {
        return MainXletContext.getCurrentContext().m_defaultLookStore.getHToggleButtonDefaultLook();
    }
    
   /**
    * get the state of the button (selected/not selected)
    */
    public boolean getSwitchableState()
    {
        return m_switchableState;
    }

    
    /**
     * set the button state
     * @param state sets the state of the button to the desired value
     */
    public void setSwitchableState(boolean state)
    {
        Object[] ppName = new Object[1];
        ppName[0] = new Boolean(m_switchableState);
        
        // The early return for an unchanged state also ends the mutual calls between this method
        // and HToggleGroup.setCurrent.
        if (m_switchableState == state) {
            return;
        }
   		// Stored before the group is told, because fixCurrent and setCurrent read
   		// getSwitchableState.
   		m_switchableState = state;

        // bit 2 of the interaction state marks the button as selected
        if (state) {
   			setInteractionState(getInteractionState() | HState.ACTIONED_STATE_BIT);
            if (m_toggleGroup != null) {
                // Selecting through the group deselects the group's previous current button.
                m_toggleGroup.setCurrent(this);
            }
   		} else {
   			setInteractionState(getInteractionState() & ~HState.ACTIONED_STATE_BIT);
            if (m_toggleGroup != null) {
                // Drops this button as current. With forced selection on, the group then reselects
                // its first button, which may be this one.
                m_toggleGroup.fixCurrent();
            }

        }
    }

    /**
     * process the actionEvent
     * @param e the passed event
     */
    public void processHActionEvent(HActionEvent e) {
        if (!isEnabled()) {
            return;
        }
        // The helper runs before the state flips.
        m_actionHelper.processHActionEvent(e, this);
        // Each action toggles the state. In a forced-selection group an unselect can be undone by
        // the group.
        setSwitchableState(!m_switchableState);
    }
    /**
     * stores the unset action sound
     * @param sound
     */
    public void setUnsetActionSound(HSound sound) {
        m_actionSound = sound;
    }
    /**
     * @return the unset action sound
     */
    public HSound getUnsetActionSound() {
        return m_actionSound;
    }
}
