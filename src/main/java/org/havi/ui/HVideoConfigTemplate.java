package org.havi.ui;

/** This class defines the resources a HVideoDevice requires.
 *  If no preferences are stated about a particular resource, then this resource is
 *  not considered during reservation and configuration. If the resources are
 *  associated with objects (e.g. a given HScreen), then only the objects
 *  matching the values are considered. If several objects implement the same
 *  resource as a given configuration, then they are considered suitable for this
 *  resource independently.
 * Also see the documentation for HScreenConfigTemplate.
 * @see org.havi.ui.HScreenConfigTemplate
 */
public class HVideoConfigTemplate extends HScreenConfigTemplate {

    /**
     * Indicates filtering of a configuration according to the capability for its HVideoDevice to be defining graphics plane that are partially or totally mapped in a video plane.
     */
    public static final int GRAPHICS_MIXING=15;
    
    /**
     * See description inside the HScreen object
     * @param config
     * @return the match score of the configuration against this template
     */
    int matchScore(HVideoConfiguration config){
        
        // Starts from the screen-template score, then folds in the video-specific preference.
        int matchScore = super.matchScore( config);
        
        // 16: keep resolution preference, 3: no preference expressed
        int keepResolution = this.getPreferencePriority(org.bluray.ui.BDVideoConfigTemplate.KEEP_RESOLUTION);
        // Only a stated keep-resolution preference changes the score. It is weighed against the
        // configuration's keep-resolution flag.
        if (keepResolution != DONT_CARE)
            matchScore += matchScoreOnePreference(keepResolution,config.getKeepResolution());
        
        if (matchScore < 0)
            return matchScore;
               
        return matchScore;
    }
    
    /**
     * Check if the HVideoConfiguration passed is compaible with the    
     * HVideoConfigTemplate according to the method HScreenConfigTemplate.matchScore(HVideoConfiguration)
     *
     * @param config A configuration to evaluate its compatibility with the current configuration template.
     * @return <code>true</code> if the configuration returns a score &gt; 0; <code>false</code> otherwise. 
     * @see org.havi.ui.HVideoConfiguration#getConfigTemplate 
     */
    public boolean isConfigSupported(HVideoConfiguration config)
    {
        // Only a strictly positive score counts as supported. Zero or any negative score returns
        // false.
        return (matchScore( config)>0);
    }

    /**
     * Returns <code>true</code> if the preference value for the specified resource is an <code>Object</code>. In the case of checking for the support of a specific configuration, the returned object value defines the preferred value to be accepted. 
     * @param resource The resource constant identifying the resource. 
     * @return <code>true</code> if the specified resource reference a preference value of type <code>Object</code>. <code>false</code> if the preference value is one of type <code>int</code> or a not defined preference.    
     * @see #getPreferenceObject 
     * @see #getPreferencePriority 
     * @see #isPreferenceWithoutObj 
     * @see #setPreference 
     */
    boolean isPreferenceWithObj(int resource)
    {
        // On top of the base template's object-valued resources, GRAPHICS_MIXING (15) and the
        // keep-resolution resource (16) also count as object-valued here.
        if ((super.isPreferenceWithObj(resource)) ||
                (resource == GRAPHICS_MIXING) ||
                (resource == 16))
            return true;
        else return false;
    }

    /**
     * Returns <code>true</code> if the preference value for the specified resource are <code>int</code> values not associated with an <code>Object</code>. In the case of checking for the support of a specific configuration, the returned int value defines the preferred value to be accepted.  
     * @param resource The resource constant identifying the resource. 
     * @return <code>true</code> if the specified resource references a preference value of type <code>int</code>. <code>false</code> if the preference is a preference associated with an <code>Object</code> or a not defined preference.
     * @see #getPreferenceObject 
     * @see #getPreferencePriority 
     * @see #setPreference 
     */
    boolean isPreferenceWithoutObj(int resource)
    {
        // Resource 6 additionally counts as int-valued, on top of those of the base template.
        if ((super.isPreferenceWithoutObj(resource))
                ||(resource == 6))
            return true;
        else return false;
    }


    /**
     * Returns the priority of the preference for the specified resource.
     *
     * @param resource The resource constant identifying the resource.
     * @return The priority of the preference for this resource
     * @see #getPreferenceObject 
     * @see #isPreferenceWithoutObj 
     * @see #setPreference 
     */
    public int getPreferencePriority(int resource)
    {

        return super.getPreferencePriority(resource);
    }


    /**
     * Associates a priority to a resource to set the configuration to be taken into account on a configuration selection and/or reservation.
     *
     * @param resource The resource constant identifying the resource. 
     * @param value The object associated with the preference value of the resource or null if no preference value is associated.
     * @param priority The priority to be associated with the specified resource
     * @see #getPreferenceObject 
     * @see #getPreferencePriority 
     * @see #isPreferenceWithoutObj 
     */
    public void setPreference(int resource, Object value, int priority)
    {
        super.setPreference(resource, value, priority);
    } 
    
    /**
     * Return the preference value for the specified resource; this form of getPreference shall be limited to resource with preference value of type Object.
     *
     * @param resource The resource constant identifying the resource. 
     * @return The <code>Object</code> representing the value associated with the preference value or <code>null</code> if no preference is defined. 
     * @see #getPreferencePriority 
     * @see #isPreferenceWithObj
     * @see #isPreferenceWithoutObj 
     * @see #setPreference 
    */
    public Object getPreferenceObject(int resource)
    {

        return super.getPreferenceObject(resource);
    }    

 
}
