package org.havi.ui;

import org.bluray.ui.BDVideoConfigTemplate;

/** 
 * Gives access to HAVi video decoder configuration; instances of this class are used to manage the state values of an HAVi video decoder.
 */
public class HVideoConfiguration extends HScreenConfiguration{
    
    private HVideoDevice m_associatedDevice;
    private HVideoConfigTemplate m_template = null;
    private boolean m_keepResolution=false;
    
    /**
     * Create a new HVideoConfiguration object  
     **/
    protected HVideoConfiguration(){
        // The default template is applied first, so every configuration has a template and
        // keep-resolution state even when the other constructor gets null.
        m_template = new BDVideoConfigTemplate();
        setHVideoConfiguration(m_template);
    }

    /** 
     * The constructor of the base class that is used to build the HVideoConfiguration.
     * @param device The HVideoDevice associated with this new configuration.
     * @param template The template associated with the new configuration.
     **/
    protected HVideoConfiguration(HVideoDevice device, HVideoConfigTemplate template){

        // Runs the default setup first. A non-null template then overrides it.
        this();
        m_associatedDevice=device;
        if (template !=null) {
            // A clone is stored, while the state is read from the caller's template as it is at
            // this moment.
            m_template = (HVideoConfigTemplate)template.clone();
            setHVideoConfiguration(template);
        }
    }


    /**
    * Keep the Hvideoconfiguration state value from a <code>HVideoConfigTemplate</code>.
    **/

    void setHVideoConfiguration(HVideoConfigTemplate template) {

        setHScreenConfiguration(template);
        // 16: keep resolution preference, 1: required
        if (template.getPreferencePriority(BDVideoConfigTemplate.KEEP_RESOLUTION) == HScreenConfigTemplate.REQUIRED) {
            // Only priority 1 sets the flag. Any other priority, including none stated, clears it.
            m_keepResolution = true;
        } else {
            m_keepResolution = false;
        }
        
    }
    /**
     * @return <code>true</code> if the template requires keeping the resolution; <code>false</code> otherwise.
    * **/
    boolean getKeepResolution(){
        return m_keepResolution;
    }

    
    /**
     * Returns the HVideoDevice associated with the configuration. 
     * @return The HVideoDevice associated with the configuration.
    **/
    public HVideoDevice getDevice(){ return m_associatedDevice;  }
    
    /**
     * Returns the configuration template associated with the configuration. 
     * @return The configuration template associated with the configuration.
    **/
    public HVideoConfigTemplate getConfigTemplate(){ return (HVideoConfigTemplate) m_template.clone(); }
 }
