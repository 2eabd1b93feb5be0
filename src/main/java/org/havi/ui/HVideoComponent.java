package org.havi.ui;

import com.cl.bdj.util.NotImplementedAssert;

import org.havi.ui.event.HScreenLocationModifiedListener;

/** 
  * Wrapper for a Java™ video component. This is used to add Java™ components
  * in a lightweight way to lighweight video players.
 */
public class HVideoComponent extends HComponent {

	private static final long serialVersionUID = -2729982569604493491L;
	HScreenLocationModifiedListener m_listener;
    /**
     * Creates a new <code>HVideoComponent</code> object.
     */
    protected HVideoComponent() {
        // Construction only reports the not-implemented assertion.
        NotImplementedAssert.doAssert();
    }
    /**
     * Get the associated HVideoDevice
     * @return a reference to the <code>HVideoDevice</code> instance on which this component is placed.
     */
    public HVideoDevice getVideoDevice() {
        NotImplementedAssert.doAssert();
        // Always returns null after the not-implemented assertion.
        return null;
    }
    /**
     * Registers a listener for <code>HScreenLocationModifiedEvent</code> events
     */
    public void addOnScreenLocationModifiedListener(HScreenLocationModifiedListener listener) {
        // Listeners are chained through the multicaster. Nothing in this class fires them.
        m_listener = HEventMulticaster.add(m_listener, listener);    
    }


    /**
     * Unregisters a listener for <code>HScreenLocationModifiedEvent</code> events
     */
    public void removeOnScreenLocationModifiedListener(HScreenLocationModifiedListener listener) {
        m_listener = HEventMulticaster.remove(m_listener, listener);    
    }
  
}
