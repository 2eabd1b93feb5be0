package org.dvb.user;

/**
 * This class provides a way to express the facility restriction on user
 * preference.
 *
 */
public class Facility{
	
    private String m_szPreference = null;
    private String[] m_aszValue = null;
    
    /**
     * Create a Facility object to express the restriction on getting
     * the preference value. The preference argument indicates which preference
     * the facility restricted. The value argument indicates facility
     * restriction value.
     * @param preference the name of the preference
     * @param value the facility restriction value
     */
    public Facility(String preference, String value){
    	m_szPreference = preference;
        // A single value is wrapped in a one-element array, so getPreferenceValue returns an array
        // for either constructor. A null value gives an array holding one null.
        m_aszValue = new String[1];
        m_aszValue[0] = value;
    }
    
    /**
     * Create a Facility object to express the restriction on getting
     * the preference value. The preference argument indicates which preference
     * the facility restricted. The values argument indicate
     * facility restriction values.
     * @param preference the name of the preference
     * @param values the facility restriction values
     */
    public Facility(String preference, String[] values){
    	m_szPreference = preference;
    	// The caller's array is kept by reference, not copied, so later changes to it show through
    	// getPreferenceValue.
    	m_aszValue = values;
    }
    
    /**
     * Get the value of m_szPreference.
     * @return value of m_szPreference
     */
    protected String getPreference(){
    	return m_szPreference;
    }
    
    /**
     * Get the value of m_aszValue.
     * @return value of m_aszValue
     */
    protected String[] getPreferenceValue(){
    	return m_aszValue;
    }
}
