package org.havi.ui;

import com.cl.bdj.util.BDJAssert;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Used to group a set of toggle buttons 
 */
public class HToggleGroup {

    /**
     * The selected button, or null. It can be stale until fixCurrent runs, so getCurrent calls
     * fixCurrent first.
     */
    private HToggleButton m_lastCurrent = null;
    private LinkedList m_buttons = new LinkedList();
    private boolean m_forceSelection = false;
    private boolean m_enabled = true;
 
    /**
     * create a toggle group
     */
    public HToggleGroup() {
    }

    /**
     * @return the button whose switchable state is true
     */
    public HToggleButton getCurrent()
    {
        fixCurrent();
    	return m_lastCurrent;
    }
    
    /**
     * sets the current selected object according to the m_lastCurrent and forceSelection flag 
     */
    public void fixCurrent(){
        // forget the current button once it has been unselected
        if (m_lastCurrent != null && !m_lastCurrent.getSwitchableState()) {
            m_lastCurrent = null;
        }
        // With forced selection and nothing selected, the first button added becomes current.
        if (m_forceSelection && m_lastCurrent == null && m_buttons != null && m_buttons.size() > 0) {
            setCurrent((HToggleButton)m_buttons.getFirst());
        }
    }
    
    /**
     * set the desired toggle button as the current one (selected)
     * @param b the selected button
     */
    public void setCurrent(HToggleButton b)
    {
        if (b==m_lastCurrent) {
            	return;   
        }
        // A null button clears the current selection.
        if (b == null) {
            HToggleButton old = m_lastCurrent;
            m_lastCurrent = null;
            old.setSwitchableState(false);
            fixCurrent();
            return;
        }
        // A button that belongs to another group, or to none, is ignored.
        if (b.getToggleGroup() != this ) {
            	return;   
        }

        BDJAssert.doAssert(m_buttons != null);
        if (m_lastCurrent != null && m_lastCurrent != b) {
        	// forced selection is suspended while the previous button is unselected
        	boolean savedForceSelection = m_forceSelection;
        	m_forceSelection = false;
            m_lastCurrent.setSwitchableState(false);
        	m_forceSelection = savedForceSelection;
        }
        // Assigned before b is selected, so b's setSwitchableState(true) finds b already current
        // and returns.
        m_lastCurrent = b;
        m_lastCurrent.setSwitchableState(true);    
    }
    
    /**
     * @param force set the force selection i.e when no button is selected the choosen button will 
     * be the first one of the buttons added to the group
     */
    public void setForcedSelection(boolean force)
    {
    	m_forceSelection = force;
        fixCurrent();
    }
    /**
     * @return the force selection boolean state
     */
    public boolean getForcedSelection()
    {
    	return m_forceSelection;
    }
    
    /**
     * sets the enable value for all the toggle buttons
     * @param state affect to all the buttons within the group the state
     */
    public void setEnabled(boolean state)
    {
        m_enabled = state;
        for (Iterator it = m_buttons.iterator(); it.hasNext();) {
            HToggleButton tempButton = (HToggleButton)it.next();
            tempButton.setEnabled(state);
        }
    }
    
    /**
     * @return   true if all toggle buttons enabled 
     */
    public boolean isEnabled()
    {
    	return m_enabled;
    }

    /**
     * add a button to the group
     * @param b the button to add to the toggle group
     */
    protected void add(HToggleButton b)
    {
        // the handling is done at the toggleButton level
        if (b.getToggleGroup() == null) {
            b.setToggleGroup(this);
        }
        m_buttons.add(b);

        // A joining button takes the group's enabled state.
        if (m_enabled != b.isEnabled()){
            b.setEnabled(m_enabled);
        }
        if (b.getSwitchableState()) {
        	// A button joining while selected replaces the current one.
        	setCurrent(b);
        }
        fixCurrent();
    }
    
    /**
     * remove a button from the group
     * @param b the removed button
     * @throws IllegalArgumentException if the button is not in this group
     */
    protected void remove(HToggleButton b)
    {
        if (b.getToggleGroup() != this) {
            throw new IllegalArgumentException("can't remove button not in this toggle group");
        }

        m_buttons.remove(b);
        // Removing the current button clears it, and with forced selection fixCurrent picks the
        // first remaining button. The removed button keeps its own selected state.
        if (m_lastCurrent == b) {
        	m_lastCurrent = null;
        }
        fixCurrent();
    }
}
