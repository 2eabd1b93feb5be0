package org.bluray.system;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

/**
 * RegisterAccess.java
 * getGPR gets the value of a GPR, getPSR gets the value of a PSR, setGPR sets the value of a GPR, getInstance gets the RegisterAccess instance.
 * implements Singleton Pattern
 */
public class RegisterAccess {
	/**
	 * PSR number
	 */
	public static final int PSR_AUDIO_STN = 1;
	public static final int PSR_PG_TXTST_STN = 2;
	public static final int PSR_ANGLE_NR = 3;
	public static final int PSR_TITLE_NR = 4;
	public static final int PSR_CHAPTER_NR = 5;
	public static final int PSR_PLAYLIST_ID = 6;
	public static final int PSR_PLAYITEM_ID = 7;
	public static final int PSR_PRES_TIME = 8;
	public static final int PSR_USER_STYLE_NR = 12;
	public static final int PSR_PARENTAL_LVL = 13;
	public static final int PSR_SECONDARY_AUDIO_STN = 14;
	public static final int PSR_PLAYER_CONFIG_AUDIO = 15;
	public static final int PSR_LANG_CODE_AUDIO = 16;
	public static final int PSR_LANG_CODE_PG_TXTST = 17;
	public static final int PSR_MENU_DESCR_LANG_CODE = 18;
	public static final int PSR_COUNTRY_CODE = 19;
	public static final int PSR_VIDEO_CAPABILITY = 29;
	public static final int PSR_PLAYER_CAP_TXTST = 30;
	public static final int PSR_PLAYER_PROFILE = 31;
	/**
	 * Read once when the singleton is built, so later registry changes do not toggle getter and
	 * setter tracing.
	 */
	private final boolean DEBUG = RegistryHelper.isDebugLogEnabled();
	
	public static final int PSR_REGION_PLAYBACK_CODE = 20;
	private static Object InstanceLock = new Object();
	private static RegisterAccess s_instance;
	
	/**
	 * Get the RegisterAccess instance.
	 * @return RegisterAccess
	 */
	public static RegisterAccess getInstance() {
		RegisterAccess instance = null;
		
		// The instance is copied inside the lock, so the returned reference is the one built under
		// it.
		synchronized (InstanceLock) {
			if (s_instance == null) {
				s_instance = new RegisterAccess();
			}
			instance = s_instance;
		}
		
		return instance;
	}

    private RegisterAccess() {
	}

    /**
     * This method provides access to the value stored in GPR 0-0xFFF. The specified registers numbered 0 to 4095 are directly
     * accessible. The data is held in signed integer representation and therefore the values returned must also
     * be signed.
     * @param number of GPR(int 0-0xFFF)
     * @return int
     * @throws IllegalArgumentException invalid GPR Register Number(0-0xFFF)
     */
    public int getGPR(int number) throws IllegalArgumentException {
    	// Accepts 0 to 4095 inclusive; 4096 or any negative number throws before the helper is
    	// called.
    	if (number < 0 || number >= 4096) {
			throw new IllegalArgumentException("invalid GPR Register Number");
		}
    	
    	int result = RegisterAccessHelper.getGPR(number);
    	if (DEBUG) {
			BDJTrace.info("getGPR(" + number + ")=" + result);
		}
    	
        return result;
    }
    
    /**
     * This method provides access to the current value of the indicated Player Status Register 
     * numbered 0 to 127.
     * @param number of PSR(int 0-127)
     * @return int register value
     * @throws IllegalArgumentException invalid PSR Register Number(0-127)
     */
    public int getPSR(int number) throws IllegalArgumentException{
		boolean needThrow = false;
		// Only PSR numbers 1-8, 12-20, 29-31, 36-44 and 48-61 reach the helper; for example 9, 25
		// and 62 all throw.
		if (number < 0 || number >= 128) {
			needThrow = true;
		} 
		else if (number == 0 || number == 9 || number == 10 || number == 11) {
			needThrow = true;
		}
		else if (number >= 21 && number <= 28) {
			needThrow = true;
		}
		else if (number >= 32 && number <= 35) {
			needThrow = true;
		}
		else if (number >= 45 && number <= 47) {
			needThrow = true;
		}
		else if (number >= 62) {
			needThrow = true;
		}
		
		if (needThrow) {
			throw new IllegalArgumentException("invalid PSR Register Number");
		}
		
		int result = RegisterAccessHelper.getPSR(number);
		if (DEBUG) {
			BDJTrace.info("getPSR(" + number + ")=" + result);
		}
		
        return result;
    }
    
    /**
     * This method sets the values of GPR 0-0xFFF. When logo testing is enabled, the value is
     * only set while the current MainXletContext is not disposed.
     * @param number the data would be set(int 0-0xFFF) 
     * @param value
     * @throws IllegalArgumentException invalid GPR Register Number(0-0xFFF)
     */
    public void setGPR(int number, int value) throws IllegalArgumentException {
    	// Same 0 to 4095 bound as getGPR; the check runs before the logo-testing test, so a bad
    	// number throws even when the write would be dropped.
    	if (number < 0 || number >= 4096) {
			throw new IllegalArgumentException("invalid GPR Register Number");
		}
    	
		// With logo testing on, a write made when there is no current xlet context, or it is
		// disposed, is logged and dropped without an exception.
		if (RegistryHelper.isEnableLogoTesting()) {
			MainXletContext context = MainXletContext.getCurrentContext();
			if (context == null || context.isDisposed()) {
				BDJTrace.error("failed GPR(" + number + ") set to " + value);
				BDJTrace.error("the xlet has already disposed");	
				return;
			}
		}
    	
		RegisterAccessHelper.setGPR(number, value);
    	if (DEBUG) {
			BDJTrace.info("setGPR(" + number + ")=" + value);
		}
    }
}
