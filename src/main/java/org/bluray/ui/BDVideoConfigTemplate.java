package org.bluray.ui;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;

public class BDVideoConfigTemplate extends HVideoConfigTemplate {
	public static final int KEEP_RESOLUTION = 0x10;
	private final boolean DEBUG;

    public BDVideoConfigTemplate() {
    	// Read once per template, so a registry change affects only templates created afterwards.
    	DEBUG = RegistryHelper.isDumpFAACommand();
    }
	
	/**
	 * Return the configuration object for HVideoDevice predefined template or null if no preference has
	 * been set.
	 * @param preference One of the constant values of HVideoConfiguration.
	 * @return Returns the configuration object for HVideoDevice predefined preference.
	 */
	public Object getPreferenceObject(int preference) {
		// Each override here delegates to HVideoConfigTemplate unchanged and only adds tracing;
		// results and exceptions are those of the superclass.
		Object object = super.getPreferenceObject(preference);
		
		if (DEBUG) {
			BDJTrace.info("preference = " + preference + ", result = " + object);
		}
		
		return object;
	}
	
	/**
	 * Return the preference value assigned for HVideo predefined preference.
	 * @param preference One of the constant values of HVideoConfiguration.
	 * @return Returns the preference value assigned for HVideo predefined preference. If the preference is not
	 * set, the value is set to HVideoConfiguration.NOT_USED
	 */
	public int getPreferencePriority(int preference) {	
		// Tracing runs after the call, so the logged priority is exactly the one returned.
		int priority = super.getPreferencePriority(preference);
		
		if (DEBUG) {
			BDJTrace.info("preference = " + preference + ", result = " + priority);
		}

		return priority;
	}
	
	/**
	 * Check if the HVideoConfiguration is supported by BD-ROM Profile2.0 Player
	 * @param configuration the HVideoConfiguration
	 * @return true if the HVideoConfiguration is supported by BD-ROM Profile2.0 Player,otherwise false is returned.
	 */
	public boolean isConfigSupported(HVideoConfiguration configuration) {	
		boolean result = super.isConfigSupported(configuration);
		
		if (DEBUG) {
			BDJTrace.info("HVideoConfiguration:" + configuration + ", result = " + result);
		}
		
		return result;
	}
	
	/**
	 * Adds a preference to this BDVideoConfigTemplate. If a preference for the name given is already
	 * set, then it is replaced by the new preference. 
	 * @param preference preference One of the constant value of HVideoConfiguration.
	 * @param object This object must be of a particular type depending on the desired preference.
	 * @param priority One of BDVideoConfigTemplate.REQUIRED or BDVideoConfigTemplate.PREFERRED.
	 */
	public void setPreference(int preference, Object object, int priority) {	
		// Tracing runs only after super.setPreference returns, so if the superclass throws,
		// nothing is logged.
		super.setPreference(preference, object, priority);
		
		if (DEBUG) {
			BDJTrace.info("preference:" + preference + ", object:" + object 
					+ ", priority:" + priority);
		}
	}
}
