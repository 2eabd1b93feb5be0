package org.dvb.user;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a generic preference.
 * it contains a name/favorite values relationship.
 * Preferences should follow the following conventions.
 * Language preferences should be expressed using iso639 codes.
 * Country code preferences should be expressed using iso3166 codes.
 */
public abstract class Preference {
	private String m_szPreferenceName= null;
	/**
	 * Values in priority order; index 0 is the most favourite. The constructors and single-value
	 * add never store null.
	 */
	private List m_preferenceValueList = new LinkedList();

	/**
	 * Create a null Preference object.
	 */
	protected Preference(){		
	}
	
	/**
	 * Create a Preference object with specified name and value.
	 * The specified value will be add into the Preference.
	 *
	 * @param preferenceName the name of the preference
	 * @param preferenceValue the value of the preference
	 *
	 * @exception NullPointerException if prefrenceName is null.
	 */
	public Preference(String preferenceName, String preferenceValue){
		if(null == preferenceName)
			throw new NullPointerException();
		else
            m_szPreferenceName = preferenceName;
        
		if(null != preferenceValue){
		    m_preferenceValueList.add(preferenceValue);
		}
		return;
	}
	
	/**
	 * Create a Preference object with specified name and values.
	 * The specified values will be add into the Preference with
	 * corresponding order.
	 *
	 * @param preferenceName the name of the preference
	 * @param preferenceValue the values of the preference
	 *
	 * @exception NullPointerException if prefrenceName is null.
	 */
	public Preference(String preferenceName, String[] preferenceValue){
		if(null == preferenceName)
			throw new NullPointerException();
		else
            m_szPreferenceName = preferenceName;
        
        int i = 0;
        int length = 0;
		if(null != preferenceValue){
			i = 0;
			length = preferenceValue.length;
		    for(i=0; i<length; i++){
        		// Null entries are dropped and the rest keep their array order. For example {"a",
        		// null, "b"} stores [a, b].
        		if(null != preferenceValue[i]){
            		m_preferenceValueList.add(preferenceValue[i]);
            	}
		    }
		}
		return;
	}
	
	/**
	 * Add a favourite value with lowest priority.
	 */
	public void add(String value){
		String[] Value = new String[1];
		
		if(null == value)
			return;
        else{
        	Value[0] = value;
        	add(Value);
        }
		return;
	}

	/**
	 * Add an array of favourite values with lowest priority.
	 */
	public void add(String[] value){
		if(null == value)
			return;
		else{
			// Remove-then-append moves an existing value to the lowest priority. For example [a,
			// b, c] plus {a} gives [b, c, a].
			for(String val:value){
				//If the value to be added has aready existed
				//ensure its "lowest position"
				m_preferenceValueList.remove(val);
				m_preferenceValueList.add(val);
			}
			return;
		}	
	}
	
	/**
	 * Add a favourite value into preference with priority <position>
	 * if the value have already exist in preference, it will be moved
	 * to position <position>.
	 */
	public void add(int position, String value){
		if(null == value)
			return;
		else{
			//First, remove it from the preference list, no matter wheather
			//it exists.
			m_preferenceValueList.remove(value);
			
			// Size is taken after the removal, so positions count only the other values. For
			// example [a, b, c] with add(1, "c") gives [a, c, b], and add(5, "a") gives [b, c, a].
			int size = m_preferenceValueList.size();
			
			// Out-of-range positions clamp: zero or negative goes to the front, and anything at or
			// past the end appends.
			if(0 >= position){
				m_preferenceValueList.add(0, value);
			}else if(position >= size){
				m_preferenceValueList.add(value);
			}else{
				m_preferenceValueList.add(position, value);
			}		
			return;
		}
	}
	
	/**
	 * Get all favourite values of this preference.
	 *
	 * @return list of avariable values in the preference.
	 */
	public String[] getFavourites(){
		int size = m_preferenceValueList.size();
		String[] fovourites = new String[size];
		int i = 0;

		for(i = 0; i<size; i++)
			fovourites[i] = (String)m_preferenceValueList.get(i);

		return fovourites;
	}
	
	/**
	 * Get most favourite value of this preference.
	 */
	public String getMostFavourite(){
		// An empty preference gives null rather than throwing.
		if(0 == m_preferenceValueList.size())
			return null;
		else
			return (String)m_preferenceValueList.get(0);
	}
	
	/**
	 * Return the name of this preference.
	 *
	 * @return the name of this preferce.
	 */
	public String getName(){
		return m_szPreferenceName;
	}

	/**
	 * Return the priority of this specified value.
	 *
	 * @return the priority of the preference value.
	 */
	public int getPosition(String value){
		int position = -1;
		
		// indexOf returns -1 when the value is absent; 0 is the most favourite.
		position =  m_preferenceValueList.indexOf(value);
		return position;
	}

	/**
	 * Return true if and only if the preference has a value
	 * associated with it.
	 *
	 * @return indication whether it has any favourite value.
	 */
	public boolean hasValue(){
		return ! m_preferenceValueList.isEmpty();		
	}
	
	/**
	 * Remove the specified value from preference.
	 */
	public void remove(String value){
		// List.remove drops only the first equal element; an absent value is ignored.
		m_preferenceValueList.remove(value);
		return;
	}
	
	/**
	 * Remove all values from preference.
	 */
	public void removeAll(){
		m_preferenceValueList.clear();
		return;
	}
	
	/**
	 * Set the value of the most generic favourite.
	 * if "value" don't exist in the list, it will be "insert" into the list.
	 *
	 * @param value the value to be set as most generic favourite.
	 *
	 * @exception NullPointerException if value is null.
	 */
	public void setMostFavourite(String value){
        if(null == value)
        	throw new NullPointerException();
        m_preferenceValueList.remove(value);
        m_preferenceValueList.add(0, value);
        return;
	}

	/**
	 * Returns a String representation of this preference
	 * NOT a locatable resource
	 *
	 * @return an string which represent this preference
	 */
	public String toString(){
		// Every value is prefixed with ", ". Name N with values a and b gives "N : , a, b".
		String szName = m_szPreferenceName + " : ";
		
		for(Iterator it = m_preferenceValueList.iterator(); it.hasNext();){
			szName += ", " + (String)it.next();
		}
		return szName;
	}
}
