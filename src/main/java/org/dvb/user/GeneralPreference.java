package org.dvb.user;

/**
 * This class represents general preference, such as user language,
 * parental rating, and so on.
 *
 * It supports the following general preference names:
 * User Langauge - iso639 codes, it can be more than one value
 * Parental Rating - integer value
 * User Name - as a friendly name of user
 * User Address - the physical address of user, such as street address
 * User @ - user's email address
 * Country Code - iso3166 codes
 * User Langauge Audio - iso639 codes, for audio stream
 * User Language Subtitles - iso639 codes, for subtitle stream
 * Default Font Size - font size used as default font size
 *
 */
public final class GeneralPreference extends Preference {
	private static final String[] SUPPORTED_PREFERENCE_NAME= {"User Language",
		"Parental Rating", "User Name", "User Address", "User @", "Country Code",
		"User Language Audio", "User Language Subtitles", "Default Font Size"};
	
	private static final String LACKED_PREFERENCE_VALUE = null;
	
	/**
	 * Create a GeneralPreference with specified name.
	 *
	 * @param preferenceName name of preference
	 * @exception IllegalArgumentException if the requested preference
	 * name is not one of the supported general preferences  
	 */
	public GeneralPreference(String preferenceName)
		throws IllegalArgumentException{
		// LACKED_PREFERENCE_VALUE is typed String and null, so the single-value constructor runs
		// and adds nothing; the object starts with no values. A null name fails there with
		// NullPointerException before the name check below.
		super(preferenceName, LACKED_PREFERENCE_VALUE);
		
		boolean bSupported = false;
		int i = 0;
		
		for(i = 0;i<SUPPORTED_PREFERENCE_NAME.length; i++){
            // Exact, case-sensitive match against the fixed list. "Default Font Size" is accepted,
            // for example, but "default font size" throws.
            if(SUPPORTED_PREFERENCE_NAME[i].equals(preferenceName)){
            	bSupported = true;
            	break;
            }
		}
		
		if(false == bSupported)
            throw new IllegalArgumentException();		
	}
}
