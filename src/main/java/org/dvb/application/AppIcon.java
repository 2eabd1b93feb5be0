package org.dvb.application;

import com.cl.bdj.util.BDJAssert;

import java.util.BitSet;

import org.davic.net.Locator;

/**
 * This class is retrieved from an AppAttributes instance and can be used to obtain 
 * an icon to describe that application. 
 *
 */
public class AppIcon {
	/**
	 * This is protected because it should only be instantiated by the implementation
	 * of AppsDatabase. 
	 */
	protected AppIcon() {
	}
	
	/**
	 * Get the locator for the data that will be used as the icon for this application. 
	 * @return the locator of the icon data.
	 */
	public Locator getLocator() {
		// This body fails an assertion and then returns null, so a usable locator must come from
		// an overriding subclass.
		BDJAssert.doAssert(false, "it shouldn't go there");
		return null;
	}

	/**
	 * Get the icon flags.
	 * @return the flags.
	 */
	public BitSet getIconFlags() { 
		// As with getLocator, this fails an assertion and then returns null.
		BDJAssert.doAssert(false, "it shouldn't go there");
		return null;
	}
}
