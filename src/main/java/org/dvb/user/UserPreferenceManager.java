package org.dvb.user;

import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.titleinfo.TitleInfoError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class provides mechanisms to get/set general and device specific
 * preferences.
 *
 */
public class UserPreferenceManager {
    /**
     * Single shared instance, created lazily in getInstance under InstanceLock.
     */
    private static		UserPreferenceManager s_instance = null;
    private List 		m_userPreferenceChangeListener = Collections.synchronizedList( new LinkedList());
    private final static	int USER_LANGUAGE = 1;
    private final static	int PARENTAL_RATING = 2;
    private final static	int COUNTRY_CODE = 6;	// in BD support this.
    private final static	int USER_LANGUAGE_AUDIO = 7;	// in BD support this.
    private final static	int USER_LANGUAGE_SUBTITLE = 8;	// in BD support this.
    private final static	int FAILED = 0;
    private List m_userPreferenceList = new LinkedList();	// in user preference barket, it should keep all user
    						// preference that has been written, but it is not good for embeded system.
    private static Object InstanceLock = new Object();

    /**
     * Runs later from the event queue. callEvent walks the listener list as it is at dispatch, and
     * each listener gets its own UserPreferenceChangeEvent.
     */
    private class GenPreferNotifyListenerEvent implements BDJUserEventObject {
    	private String m_szPreferenceName = null;

    	public GenPreferNotifyListenerEvent( String szName) {
    		m_szPreferenceName = szName;
    	}

    	public void callEvent() {
    		Iterator it = new ArrayList( m_userPreferenceChangeListener).iterator();
    		while(it.hasNext()) {
    			((UserPreferenceChangeListener)it.next()).receiveUserPreferenceChangeEvent(
    				new UserPreferenceChangeEvent( m_szPreferenceName));
    		}
    	}

    	public void release() {
    		m_szPreferenceName = null;
    	}
    }

    /**
     * Seeds six general preferences from the player's current settings. User Name, User Address
     * and User @ are not seeded, so reading them adds nothing.
     */
    private UserPreferenceManager() {
		GeneralPreference[] UserPre = new GeneralPreference[6];
		String szValue = null;
		int i;

		UserPre[0] = new GeneralPreference( "User Language");
		szValue = BDJTitleInfoHelper.getMostFavourLanguageFromC( USER_LANGUAGE);
		// add(String) ignores null, so a null from the helper leaves this entry with no value.
		UserPre[0].add( szValue);

		UserPre[1] = new GeneralPreference( "Parental Rating");
		// Concatenation turns the int level into decimal text, for example 13 into "13".
		szValue = (BDJTitleInfoHelper.getParentalLevelFromC()+"");
		UserPre[1].add( szValue);

		UserPre[2] = new GeneralPreference( "Country Code");
		szValue = BDJTitleInfoHelper.getCountryFromC();
		UserPre[2].add( szValue);

		UserPre[3] = new GeneralPreference( "User Language Audio");
		szValue = BDJTitleInfoHelper.getMostFavourLanguageFromC( USER_LANGUAGE_AUDIO);
		UserPre[3].add( szValue);

		UserPre[4] = new GeneralPreference( "User Language Subtitles");
		szValue = BDJTitleInfoHelper.getMostFavourLanguageFromC( USER_LANGUAGE_SUBTITLE);
		UserPre[4].add( szValue);

		UserPre[5] = new GeneralPreference( "Default Font Size");
		// Font size is a fixed "26", not read from the helper.
		szValue = "26";
		UserPre[5].add( szValue);

		for( i=0; i<UserPre.length; i++)
			m_userPreferenceList.add( UserPre[i]);
    	return;
    }

    /**
     * Return the UserPreferenceManager. This method always
     * return the same instance of UserPreferenceManager.
     * @return the instance
     */
    public static UserPreferenceManager getInstance(){
    	synchronized( InstanceLock) {
    		if( null == s_instance)
    			s_instance = new UserPreferenceManager();
    	}

    	return s_instance;
    }

    /**
     * Fill the preference argument with <em>all</em> previously stored
     * preference values.
     * @param preference the name of the preference to be read.
     * @exception SecurityException if the client is trying to read
     * preferences other than General Preferences (see Main Part) and
     * has not been signed with an appropriate ID
     */
    public void read( Preference preference) throws SecurityException{
    	// These four names can be read without permission. Every other name, including the audio
    	// and subtitle languages, needs UserPreferencePermission("read").
    	if( (false == preference.getName().equals( "User Language")) &&
    		(false == preference.getName().equals( "Parental Rating")) &&
    		(false == preference.getName().equals( "Country Code")) &&
    		(false == preference.getName().equals( "Default Font Size"))) {
    		SecurityManager mgr = System.getSecurityManager();
    		mgr.checkPermission( new UserPreferencePermission( "read"));
    	}

    	String szName = preference.getName();
    	Iterator it = m_userPreferenceList.iterator();

    	while( it.hasNext()) {
    		Preference aPre = (Preference)it.next();
    		if( szName.equals( aPre.getName())) {
    			// Only the first stored entry with this name is used. Its values are appended
    			// after any the argument already holds, and duplicates move to the end in stored
    			// order.
    			preference.add( aPre.getFavourites());
    			break;
    		}
    	}
    	return;
    }

    /**
     * Fill the preference argument with previously stored preference
     * values which match the list of permitted values included with
     * the Facility object provided as an argument.
     * A preference value is permitted for access if it equals one of
     * the permitted values.
     * @param preference the name of the preference to be read.
     * @param facility the facility restriction
     * @exception SecurityException if the client has not been signed
     * with an appropriate ID
     */
    public void read( Preference preference, Facility facility){
    	SecurityManager mgr = System.getSecurityManager();
    	// The permission check here is unconditional, even for the general names that
    	// read(Preference) allows freely.
    	mgr.checkPermission( new UserPreferencePermission( "read"));

    	String szName = preference.getName();
    	String szFacility = facility.getPreference();

    	// A facility for a different preference empties the argument and returns.
    	if( false == szName.equals( szFacility)) {
    		preference.removeAll();
    		return;
    	}

    	Iterator it = m_userPreferenceList.iterator();
    	while( it.hasNext()) {
    		Preference aPre = (Preference)it.next();
    		if( aPre.getName().equals( szFacility)) {
    			// The argument is cleared, then refilled in stored order, not facility order.
    			// Stored [fra, eng] with facility {eng, fra} gives [fra, eng].
    			preference.removeAll();
    			int i,j;
    			String[] aPreValue = aPre.getFavourites();
    			String[] aFacilityValue = facility.getPreferenceValue();
    			for( i=0; i<aPreValue.length; i++) {
    				for( j=0; j<aFacilityValue.length; j++)
    					if( aPreValue[i].equals( aFacilityValue[j])) {
    						preference.add( aPreValue[i]);
    						break;
    					}
    			}
    			break;
    		}
    	}

    	return;
    }

    /**
     * Write the preference values at the DVB-MHP receiver. If there is an
     * entry for the stored preference and using the stored preference name
     * then the stored preference value is replaced with the value contained
     * within the preference argument.
     * @param preference the preference to be written
     * @exception SecurityException if the client has not been
     * signed with an appropriate ID
     * @exception UnsupportedPreferenceException if you try to write a
     * value for a non-writable general preference
     * @exception IOException if the preference can't be written, perhaps
     * because of a failure by the server
     * @exception NullPointerException if Preference is null
     */
    public void write( Preference preference) throws UnsupportedPreferenceException,
    							     IOException{
    	if( null == preference)
    		throw new NullPointerException();

	SecurityManager mgr = System.getSecurityManager();
	mgr.checkPermission( new UserPreferencePermission( "write"));

	String szName = preference.getName();
	Iterator it = m_userPreferenceList.iterator();

	// Every stored entry with this name is dropped. The caller's own object is then stored by
	// reference, so later changes to it alter what read returns.
	while( it.hasNext()) {
    		Preference aPre = (Preference)it.next();
    		if( szName.equals( aPre.getName()))
    			it.remove();
    	}

    	m_userPreferenceList.add( preference);

	// Runs after the list is updated. If the player write throws, the new value stays stored and
	// listeners are not informed. Only the most favourite value is sent.
	setPreferenceToPBS( preference, preference.getMostFavourite());

	// Listeners are told last, and asynchronously through the event queue.
	informListenser( preference.getName());

	return;
    }

    /**
     * Request that the caller be included in the set of listeners
     * registered with this class.
     * @param listener the listener to what to be added.
     */
    public void addUserPreferenceChangeListener( UserPreferenceChangeListener listener){
    	if( null == listener)
    		return;

    	m_userPreferenceChangeListener.add( listener);
    }

    /**
     * Request that the caller not be included in the set of
     * listeners registered with this class. If the caller is
     * not known to the implementation, then no action is taken.
     * @param listener the listener to what to be removed.
     */
    public void removeUserPreferenceChangeListener( UserPreferenceChangeListener listener){
        if( null == listener)
        	return;

        m_userPreferenceChangeListener.remove( listener);
    }

    private void informListenser( String szPreferenceName) {
    	// With no listeners, no event is posted at all.
    	if( true == m_userPreferenceChangeListener.isEmpty())
    		return;

    	BDJEventQueue.postEventToCurrentContext( new GenPreferNotifyListenerEvent( szPreferenceName));
    }

    private void setPreferenceToPBS( Preference UserPre, String szValue) {
    	// Non-general preferences, and general ones with no value, are kept only in memory.
    	if( false == ( UserPre instanceof GeneralPreference) || null == szValue)
    		return;

    	String szName = UserPre.getName();
    	int cFlag = FAILED;
    	// String.getBytes uses the platform default charset.
    	byte[] pbValue = szValue.getBytes();

    	// Only these five names reach the player. Any other general preference, such as Default
    	// Font Size, counts as written and lives only in the list.
    	if( true == szName.equals( "User Language"))
    		cFlag = BDJTitleInfoHelper.setMostFavourLanguageToC( pbValue, USER_LANGUAGE);
    	else if( true == szName.equals( "Parental Rating"))
    		cFlag = BDJTitleInfoHelper.setMostFavourLanguageToC( pbValue, PARENTAL_RATING);
    	else if( true == szName.equals( "Country Code"))
    		cFlag = BDJTitleInfoHelper.setMostFavourLanguageToC( pbValue, COUNTRY_CODE);
    	else if( true == szName.equals( "User Language Audio"))
    		cFlag = BDJTitleInfoHelper.setMostFavourLanguageToC( pbValue, USER_LANGUAGE_AUDIO);
    	else if( true == szName.equals( "User Language Subtitles"))
    		cFlag = BDJTitleInfoHelper.setMostFavourLanguageToC( pbValue, USER_LANGUAGE_SUBTITLE);
    	else
    		cFlag = 1;
    	// A FAILED (0) result is raised as TitleInfoError carrying the helper's HRESULT value.
    	if( FAILED == cFlag) {
		int HRESULT_Value = BDJTitleInfoHelper.getHRESULTValue();
		throw new TitleInfoError( HRESULT_Value);
	}
    }
}
