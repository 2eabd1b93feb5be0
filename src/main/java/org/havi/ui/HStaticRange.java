/*
 * Holds a bounded integer value with a minimum, maximum, orientation and optional thumb offsets,
 * as a non-interactive range component drawn by an HRangeLook. Every setter that touches the
 * bounds, offsets or behavior writes the new fields first, validates them with checkState and
 * rolls back on failure. It then re-clamps the current value through setCorrectedValue. Range,
 * offset and value changes are announced only when the object is also an HAdjustmentValue, while
 * orientation changes always notify.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJAssert;

public class HStaticRange extends HVisible implements HNoInputPreferred, HOrientable
{    
    private static final long serialVersionUID = 6550284937773427276L;

    public static final int SLIDER_BEHAVIOR = 0;
    public static final int SCROLLBAR_BEHAVIOR = 1;
    private int m_minValue;
	private int m_maxValue;
	private int m_orientation;
	private int m_value;
	private int m_behavior;
	/**
	 * Thumb offsets narrow the value window only in SCROLLBAR_BEHAVIOR; slider mode ignores them.
	 */
	private int m_thumbMaxOffset;
	private int m_thumbMinOffset;
	
    public HStaticRange()
    {
    	this(0, 0, 100, 0, 0, 0, 0, 0);
    }

	public HStaticRange(int orientation, int minValue, int maxValue, int value, int x, int y, int width, int height)
    {
    	super(getDefaultLook(), x, y, width, height);
    	// Defaults are set before the setters run so that setRange and setValue clamp against a
    	// known state; with orientation already 0, setOrientation(0) returns early without
    	// notifying.
    	m_minValue = 0;
    	m_maxValue = 100;
    	m_value = 0;
    	m_orientation = 0;
    	m_behavior = SLIDER_BEHAVIOR;
    	m_thumbMinOffset = 0;
    	m_thumbMaxOffset = 0;
    	
    	setOrientation( orientation );
    	setRange( minValue, maxValue );
    	setValue( value );
    }
    
    public HStaticRange(int orientation, int minValue, int maxValue, int value)
    {
		this(orientation,minValue, maxValue, value, 0, 0, 0, 0);
    }
    
    public void setLook(HLook newLook)
   		throws HInvalidLookException
    {
    	if(newLook != null && (newLook instanceof HRangeLook) == false)
    	{
    		throw new HInvalidLookException("invalid look for HStaticRange.setLook()");
    	}
        super.setLook(newLook);
    }

    public static void setDefaultLook(HRangeLook newDefaultLook)
    {
    	MainXletContext.getCurrentContext().m_defaultLookStore.setHStaticRangeDefaultLook(newDefaultLook);
	}
    
    public static HRangeLook getDefaultLook(){
    	return MainXletContext.getCurrentContext().m_defaultLookStore.getHStaticRangeDefaultLook();
    }

    public int getOrientation()
    {
    	return m_orientation;
    }

    public void setOrientation(int orientation)
    {
    	// An unchanged orientation returns before the range check and sends no change.
    	if(orientation == m_orientation)
    		return;

    	// valid orientations are 0 to 3
    	if( orientation < 0 ||
    		orientation > 3)
    	{
    		throw new IllegalArgumentException("invalid orientation");
    	}

    	{
    		int oldOrientation = m_orientation;
    		this.m_orientation = orientation;
    		callWidgetChanged(10, new Integer(oldOrientation));
    	}
    }
    
    
    /**
     * Returns false instead of throwing when the new bounds fail checkState, leaving the old
     * bounds in place; for example, setRange(50, 50) in slider mode fails because the minimum must
     * be strictly below the maximum.
     */
    public boolean setRange(int minValue, int maxValue)
    {
    	int oldMinValue = this.m_minValue;
    	int oldMaxValue = this.m_maxValue;
    	m_minValue = minValue;
    	m_maxValue = maxValue;
    	
    	
    		if (!checkState())
    		{
    			m_minValue = oldMinValue;
    			m_maxValue = oldMaxValue;
    			return false;
    		}
    	
    	if(this instanceof HAdjustmentValue)
    	{
    		Integer a0 = new Integer(oldMinValue);
    		Integer a1 = new Integer(oldMaxValue);
    		
    		callWidgetChanged(8, new Integer[]{a0, a1});
    	}
    	// The value is re-clamped after the bounds change: a value of 80 becomes 50 after
    	// setRange(10, 50) in slider mode.
    	setCorrectedValue(m_value);
    	return true;
    }

    public int getMinValue()
    {
    	return m_minValue;
    }

    public int getMaxValue()
    {
    	return m_maxValue;
    }

    public void setValue(int newValue)
    {
		setCorrectedValue(newValue);
    }

    public int getValue()
    {
    	return m_value;
    }

    /**
     * Unlike setRange, an invalid pair throws after the old offsets are restored.
     */
    public void setThumbOffsets(int minOffset, int maxOffset)
    {
    	int oldMinOffset = this.m_thumbMinOffset;
    	int oldMaxOffset = this.m_thumbMaxOffset;
    	m_thumbMinOffset = minOffset;
    	m_thumbMaxOffset = maxOffset;
    	
    	if(!checkState())
    	{
    		m_thumbMinOffset = oldMinOffset;
    		m_thumbMaxOffset = oldMaxOffset;
    		throw new IllegalArgumentException("illegal state");
    	}
    	
    	{
    		Integer a0 = new Integer(oldMinOffset);
    		Integer a1 = new Integer(oldMaxOffset);
    		Integer []value = {a0, a1};
    		if (this instanceof HAdjustmentValue)	callWidgetChanged(9, value);
    			
		}
    	setCorrectedValue(m_value);
    }

    public int getThumbMinOffset()
    {
    	return m_thumbMinOffset;
    }

    public int getThumbMaxOffset()
    {
    	return m_thumbMaxOffset;
    }

    /**
     * Switching to scrollbar mode can fail when stored offsets are negative or leave no room,
     * because slider mode never checked them.
     */
    public void setBehavior(int behavior)
    {
    	int oldbehavior = this.m_behavior;
    	
    	if(behavior != SCROLLBAR_BEHAVIOR && behavior !=SLIDER_BEHAVIOR)
    	{
    		throw new IllegalArgumentException("invalid behavior");
    	}
    	
    	this.m_behavior = behavior;
    	if(!checkState())
    	{
    		this.m_behavior = oldbehavior;
    		throw new IllegalArgumentException("new behavior make the control's settings for range and thumb offsets illegal");
    	}
    	setCorrectedValue(m_value);
    }

    public int getBehavior()
    {
    	return m_behavior;
    }

	/**
	 * Clamps into the allowed window: [min, max] for a slider, [min + thumbMin, max - thumbMax]
	 * for a scrollbar. Example: range 0..100 with offsets 5 and 10 keeps the value within 5..90,
	 * so 95 becomes 90.
	 */
	private void setCorrectedValue(int value)
	{
		int oldValue = this.m_value;
		if (getBehavior() == SLIDER_BEHAVIOR)
		{
			if (value > m_maxValue)
			 {
			 		m_value = m_maxValue;
			 }
             else if (value < m_minValue)
            {
            		m_value = m_minValue;
            }
            else
            {
            		m_value = value ;
            }
		}
		else if(getBehavior() == SCROLLBAR_BEHAVIOR)
		{
			if (value > m_maxValue - m_thumbMaxOffset)
			{
				m_value =  m_maxValue - m_thumbMaxOffset;
			}
			else if (value < m_minValue + m_thumbMinOffset)
            {
				m_value = m_minValue + m_thumbMinOffset;
			}
			else
			{
				m_value = value;
			}
		}
		else
		{
			BDJAssert.doAssert(false, "invalid orientation");
		}
    // Notifies with the old value only when the value actually changed.
    if (oldValue != m_value)
    {
     if (this instanceof HAdjustmentValue)
    	 callWidgetChanged(13, new Integer(oldValue));
    }
	
	}

	/**
	 * True when the fields are consistent for the current behavior: a slider needs min < max; a
	 * scrollbar needs non-negative offsets and min + thumbMin < max - thumbMax.
	 */
	private boolean checkState()
	{
		if (getBehavior() == SLIDER_BEHAVIOR)
		{	
		   if (m_minValue >= m_maxValue ) 
		   return false;
		}
		else if (getBehavior() == SCROLLBAR_BEHAVIOR )
		{	
			if (m_minValue + m_thumbMinOffset >= m_maxValue - m_thumbMaxOffset  )
				return false;
			if(m_thumbMinOffset < 0  || m_thumbMaxOffset < 0) 
				return false;
		}
		else
		{
			BDJAssert.doAssert(false, "invalid orientation");
			return false;
		}
		return true;
		}
    


}
