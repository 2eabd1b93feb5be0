package org.davic.net;

/**
 * This class represents a locator that refers to 
 * a data stream accessible through the DVB TS transport. 
 */

public abstract class Locator implements javax.tv.locator.Locator {
	/**
	 * The string is stored as given, and toString and toExternalForm both return it unparsed.
	 */
	public Locator(String afterSep) {
		m_url = afterSep;
	}
	
	public String toString(){
		return m_url;
	}
	public boolean hasMultipleTransformations(){
		return false;
	}
	
	public String toExternalForm(){
		return m_url;
	}
	private String m_url;
}
