package com.cl.bdj.appmanager;

import org.havi.ui.HAnimateLook;
import org.havi.ui.HGraphicLook;
import org.havi.ui.HListGroupLook;
import org.havi.ui.HMultilineEntryLook;
import org.havi.ui.HRangeLook;
import org.havi.ui.HSinglelineEntryLook;
import org.havi.ui.HTextLook;

/**
 *	the default looks of Hxxx objects for the Xlet
 */
public class BDJDefaultLookStore
{
	/**
	 * One store holds one default look per HAVi component type. Types that share a look class
	 * still get separate instances, so replacing one default never changes another.
	 */
	private HAnimateLook m_xletHAnimationDefaultLook;
	private HGraphicLook m_xletHGraphicButtonDefaultLook;
	private HGraphicLook m_xletHIconDefaultLook;
	private HListGroupLook m_xletHListGroupDefaultLook;
	private HMultilineEntryLook m_xletHMultilineEntryDefaultLook;
	private HRangeLook m_xletHRangeDefaultLook;
	private HRangeLook m_xletHRangeValueDefaultLook;
	private HSinglelineEntryLook m_xletHSinglelineEntryDefaultLook;
	private HAnimateLook m_xletHStaticAnimationDefaultLook;
	private HGraphicLook m_xletHStaticIconDefaultLook;
	private HRangeLook m_xletHStaticRangeDefaultLook;
	private HTextLook m_xletHStaticTextDefaultLook;
	private HTextLook m_xletHTextDefaultLook;
	private HTextLook m_xletHTextButtonDefaultLook;
	private HGraphicLook m_xletHToggleButtonDefaultLook;
 
	/**
	 * Every look is created here, so getters return non-null until a setter stores null or
	 * releaseDefaultLooks() runs.
	 */
	public BDJDefaultLookStore()
	{
		m_xletHAnimationDefaultLook = new HAnimateLook();
		// HGraphicButton, HIcon, HStaticIcon and HToggleButton each get their own HGraphicLook
		// instance.
		m_xletHGraphicButtonDefaultLook = new HGraphicLook();
		m_xletHIconDefaultLook = new HGraphicLook();
		m_xletHListGroupDefaultLook = new HListGroupLook();
		m_xletHMultilineEntryDefaultLook = new HMultilineEntryLook();
		// HRange, HRangeValue and HStaticRange each get their own HRangeLook instance.
		m_xletHRangeDefaultLook = new HRangeLook();
		m_xletHRangeValueDefaultLook = new HRangeLook();
		m_xletHSinglelineEntryDefaultLook = new HSinglelineEntryLook();
		m_xletHStaticAnimationDefaultLook = new HAnimateLook();
		m_xletHStaticIconDefaultLook = new HGraphicLook();
		m_xletHStaticRangeDefaultLook = new HRangeLook();
		// HStaticText, HText and HTextButton each get their own HTextLook instance.
		m_xletHStaticTextDefaultLook = new HTextLook();
		m_xletHTextDefaultLook = new HTextLook();
		m_xletHTextButtonDefaultLook = new HTextLook();
		m_xletHToggleButtonDefaultLook = new HGraphicLook();
	}
	
	/**
	 *	return the default HAnimateLook for HAnimate-created objects 
	 */
	public synchronized HAnimateLook getHAnimationDefaultLook()
	{
		// Returns the stored instance itself, so changes made through it are seen by every caller
		// that gets this default.
		return m_xletHAnimationDefaultLook;
	}

	
	/**
	 *	set the default HAnimateLook for HAnimate-created objects 
	 */
	public synchronized void setHAnimationDefaultLook(HAnimateLook look)
	{
		// No null check: storing null makes the matching getter return null. The same holds for
		// every setter in this class.
		m_xletHAnimationDefaultLook = look;
	}
	
	/**
	 *	return the default HGraphicLook for HGraphicButton-created objects 
	 */
	public synchronized HGraphicLook getHGraphicButtonDefaultLook()
	{
		return m_xletHGraphicButtonDefaultLook;
	}

	
	/**
	 *	set the default HGraphicLook for HGraphicButton-created objects 
	 */
	public synchronized void setHGraphicButtonDefaultLook(HGraphicLook look)
	{
		m_xletHGraphicButtonDefaultLook = look;
	}
	
	/**
	 *	return the default HGraphicLook for HIcon-created objects 
	 */
	public synchronized HGraphicLook getHIconDefaultLook()
	{
		return m_xletHIconDefaultLook;
	}

	
	/**
	 *	set the default HGraphicLook for HIcon-created objects 
	 */
	public synchronized void setHIconDefaultLook(HGraphicLook look)
	{
		m_xletHIconDefaultLook = look;
	}

	/**
	 *	return the default HListGroupLook for HListGroup-created objects 
	 */
	public synchronized HListGroupLook getHListGroupDefaultLook()
	{
		return m_xletHListGroupDefaultLook;
	}

	
	/**
	 *	set the default HListGroupLook for HListGroup-created objects 
	 */
	public synchronized void setHListGroupDefaultLook(HListGroupLook look)
	{
		m_xletHListGroupDefaultLook = look;
	}

	/**
	 *	return the default HMultilineEntryLook for HMultilineEntry-created objects 
	 */
	public synchronized HMultilineEntryLook getHMultilineEntryDefaultLook()
	{
		return m_xletHMultilineEntryDefaultLook;
	}

	
	/**
	 *	set the default HMultilineEntryLook for HMultilineEntry-created objects 
	 */
	public synchronized void setHMultilineEntryDefaultLook(HMultilineEntryLook look)
	{
		m_xletHMultilineEntryDefaultLook = look;
	}

	/**
	 *	return the default HRangeLook for HRange-created objects 
	 */
	public synchronized HRangeLook getHRangeDefaultLook()
	{
		return m_xletHRangeDefaultLook;
	}

	
	/**
	 *	set the default HRangeLook for HRange-created objects 
	 */
	public synchronized void setHRangeDefaultLook(HRangeLook look)
	{
		m_xletHRangeDefaultLook = look;
	}

	/**
	 *	return the default HRangeLook for HRangeValue-created objects 
	 */
	public synchronized HRangeLook getHRangeValueDefaultLook()
	{
		return m_xletHRangeValueDefaultLook;
	}

	
	/**
	 *	set the default HRangeLook for HRangeValue-created objects 
	 */
	public synchronized void setHRangeValueDefaultLook(HRangeLook look)
	{
		m_xletHRangeValueDefaultLook = look;
	}

	/**
	 *	return the default HSinglelineEntryLook for HSinglelineEntry-created objects 
	 */
	public synchronized HSinglelineEntryLook getHSinglelineEntryDefaultLook()
	{
		return m_xletHSinglelineEntryDefaultLook;
	}

	
	/**
	 *	set the default HSinglelineEntryLook for HSinglelineEntry-created objects 
	 */
	public synchronized void setHSinglelineEntryDefaultLook(HSinglelineEntryLook look)
	{
		m_xletHSinglelineEntryDefaultLook = look;
	}

	/**
	 *	return the default HAnimateLook for HStaticAnimation-created objects 
	 */
	public synchronized HAnimateLook getHStaticAnimationDefaultLook()
	{
		return m_xletHStaticAnimationDefaultLook;
	}

	
	/**
	 *	set the default HAnimateLook for HStaticAnimation-created objects 
	 */
	public synchronized void setHStaticAnimationDefaultLook(HAnimateLook look)
	{
		m_xletHStaticAnimationDefaultLook = look;
	}

	/**
	 *	return the default HGraphicLook for HStaticIcon-created objects 
	 */
	public synchronized HGraphicLook getHStaticIconDefaultLook()
	{
		return m_xletHStaticIconDefaultLook;
	}

	
	/**
	 *	set the default HGraphicLook for HStaticIcon-created objects 
	 */
	public synchronized void setHStaticIconDefaultLook(HGraphicLook look)
	{
		m_xletHStaticIconDefaultLook = look;
	}

	/**
	 *	return the default HRangeLook for HStaticRange-created objects 
	 */
	public synchronized HRangeLook getHStaticRangeDefaultLook()
	{
		return m_xletHStaticRangeDefaultLook;
	}

	
	/**
	 *	set the default HRangeLook for HStaticRange-created objects 
	 */
	public synchronized void setHStaticRangeDefaultLook(HRangeLook look)
	{
		m_xletHStaticRangeDefaultLook = look;
	}

	/**
	 *	return the default HTextLook for HStaticText-created objects 
	 */
	public synchronized HTextLook getHStaticTextDefaultLook()
	{
		return m_xletHStaticTextDefaultLook;
	}

	
	/**
	 *	set the default HTextLook for HStaticText-created objects 
	 */
	public synchronized void setHStaticTextDefaultLook(HTextLook look)
	{
		m_xletHStaticTextDefaultLook = look;
	}

	/**
	 *	return the default HTextLook for HText-created objects 
	 */
	public synchronized HTextLook getHTextDefaultLook()
	{
		return m_xletHTextDefaultLook;
	}

	
	/**
	 *	set the default HTextLook for HText-created objects 
	 */
	public synchronized void setHTextDefaultLook(HTextLook look)
	{
		m_xletHTextDefaultLook = look;
	}

	/**
	 *	return the default HTextLook for HTextButton-created objects 
	 */
	public synchronized HTextLook getHTextButtonDefaultLook()
	{
		return m_xletHTextButtonDefaultLook;
	}

	
	/**
	 *	set the default HTextLook for HTextButton-created objects 
	 */
	public synchronized void setHTextButtonDefaultLook(HTextLook look)
	{
		m_xletHTextButtonDefaultLook = look;
	}

	/**
	 *	return the default HGraphicLook for HToggleButton-created objects 
	 */
	public synchronized HGraphicLook getHToggleButtonDefaultLook()
	{
		return m_xletHToggleButtonDefaultLook;
	}

	
	/**
	 *	set the default HGraphicLook for HToggleButton-created objects 
	 */
	public synchronized void setHToggleButtonDefaultLook(HGraphicLook look)
	{
		m_xletHToggleButtonDefaultLook = look;
	}

	
	/**
	 * Clears all fifteen defaults. Nothing rebuilds them, so every getter returns null until a
	 * setter stores a new look. Unlike the getters and setters, this method does not take the
	 * store's lock.
	 */
	public void releaseDefaultLooks()
	{
		m_xletHAnimationDefaultLook = null;
		m_xletHGraphicButtonDefaultLook = null;
		m_xletHIconDefaultLook = null;
		m_xletHListGroupDefaultLook = null;
		m_xletHMultilineEntryDefaultLook = null;
		m_xletHRangeDefaultLook = null;
		m_xletHRangeValueDefaultLook = null;
		m_xletHSinglelineEntryDefaultLook = null;
		m_xletHStaticAnimationDefaultLook = null;
		m_xletHStaticIconDefaultLook = null;
		m_xletHStaticRangeDefaultLook = null;
		m_xletHStaticTextDefaultLook = null;
		m_xletHTextDefaultLook = null;
		m_xletHTextButtonDefaultLook = null;
		m_xletHToggleButtonDefaultLook = null;
	}
}
