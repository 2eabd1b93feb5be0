/*
 * Plays a sequence of images as a non-interactive component by stepping a frame index on a
 * repeating javax.tv timer. start() schedules the shared TVTimerSpec with a period of delay × 100
 * ms. Each expiry runs the inner listener, which advances m_position through setPosition and
 * reverses or wraps at the ends depending on the play mode. The listener also counts loop ends
 * against the repeat count and calls stop() when they run out. Frames are read from the current
 * interaction state, falling back through HGraphicLook.nextState, so the frame list can change
 * between ticks.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Image;

import javax.tv.util.TVTimer;
import javax.tv.util.TVTimerScheduleFailedException;
import javax.tv.util.TVTimerSpec;
import javax.tv.util.TVTimerWentOffEvent;
import javax.tv.util.TVTimerWentOffListener;

public class HStaticAnimation extends HVisible   implements HNoInputPreferred, HAnimateEffect
{
	private static final long serialVersionUID = -7984429844722987206L;

	/**
	 * One timer spec is reused for every start/stop cycle; the listener is attached to it once in
	 * the constructor, so rescheduling never adds a second listener.
	 */
	private TVTimerSpec m_paintTask;
	private AnimationTimerListner m_animationListner;
	
	/**
	 * Frame period in units of 100 ms; setDelay keeps it at 1 or more.
	 */
	private int m_delay;
	private int m_position;
	private int m_playMode;
	private int m_repeatCount;
	private boolean m_isRunning;
	/**
	 * +1 steps forward and -1 backward; only PLAY_ALTERNATING flips it, and setPlayMode resets it
	 * to +1.
	 */
	private int m_playDirection;
	/**
	 * Loop ends counted since the last start() or setRepeatCount; the timer listener compares it
	 * with m_repeatCount.
	 */
	private int m_currentRepeatCount;

	
	 public HStaticAnimation()
    {
    	this(null, 1, 1, -1);
    }

    public HStaticAnimation(Image[] animateContent, int delay, int playMode, int repeatCount, int x, int y, int width, int height)
    {
    	super(getDefaultLook(), x, y, width, height); 
    	m_paintTask = new TVTimerSpec();
    	m_animationListner = new AnimationTimerListner();
    	m_playDirection = 1;
    	m_currentRepeatCount = 0;
    	
    	super.setAnimateContent(animateContent, HState.NORMAL_STATE);
    	setDelay(delay);
    	setPlayMode(playMode);
    	setRepeatCount(repeatCount);
    	setBackgroundMode(HVisible.NO_BACKGROUND_FILL);
    	setHorizontalAlignment(HVisible.HALIGN_CENTER);
    	setVerticalAlignment(HVisible.VALIGN_CENTER);
    	setResizeMode(HVisible.RESIZE_NONE);
    	setBordersEnabled(true);
    	// m_position is still 0 here, so setPosition returns early and no change is reported
    	// during construction.
    	setPosition(0);
    	
    	// Registered last; nothing fires until start() schedules the spec.
    	m_paintTask.addTVTimerWentOffListener(m_animationListner);
    }

    public HStaticAnimation(Image[] animateContent, int delay, int playMode, int repeatCount)
    {
    	this(animateContent,delay,playMode,repeatCount,0,0,0,0);
    }
    
    public void setLook(org.havi.ui.HLook look)
         throws org.havi.ui.HInvalidLookException
    {
    	// null is forwarded to HVisible; any other look must be an HAnimateLook.
    	if( look != null && (look instanceof org.havi.ui.HAnimateLook) == false)
    	{
 			 throw new org.havi.ui.HInvalidLookException("Not an instance of HAnimateLook");    		
    	}
    	
    	super.setLook(look);
    }

    public static void setDefaultLook(org.havi.ui.HAnimateLook look)
    {
    	MainXletContext.getCurrentContext().m_defaultLookStore.setHStaticAnimationDefaultLook(look);
    }

    public static org.havi.ui.HAnimateLook getDefaultLook()
    {
    	return MainXletContext.getCurrentContext().m_defaultLookStore.getHStaticAnimationDefaultLook();
    }
    
    /**
     * Resets the loop counter and schedules a repeating timer; for example, a delay of 5 gives a
     * 500 ms period. If scheduling fails, isAnimated() stays false.
     */
    public void start()
    {
		m_isRunning = true;
		m_currentRepeatCount = 0;
		
		m_paintTask.setDelayTime(m_delay*100);
		m_paintTask.setRepeat(true);
		try
        {
			TVTimer.getTimer().scheduleTimerSpec(m_paintTask);
        }
        catch (TVTimerScheduleFailedException e)
        {
            m_isRunning = false;
        }
    }

    /**
     * Deschedules only when running, so repeated calls do nothing; the current frame stays where
     * playback stopped.
     */
    public void stop()
    {
    	if (m_isRunning)
        {
            m_isRunning = false;
            TVTimer.getTimer().deschedule(m_paintTask);
        }
    }

    public boolean isAnimated()
    {
    	return m_isRunning;
    }
    
    public void setPosition(int position)
    {
    	int old = m_position;
    	
		// Checked before validation, so setting the same index reports no widget change.
		if(position == this.m_position)
    		return; 
    		
    	// Frames come from the current interaction state, or the one it falls back to; with no
    	// content or an out-of-range index the position falls back to 0.
    	if(getStateContent(getInteractionState())!=null && position > -1 && position < getStateContent(getInteractionState()).length )
    	{
    		this.m_position = position;
    	}
    	else
    	{
    		this.m_position = 0;
    	}	
    	
    	// Reports the previous index even when an invalid value reset the position to 0.
    	callWidgetChanged(22, new Integer(old));
    }

    public int getPosition()
    {
    	return m_position;
    }

    /**
     * The frames of the state, else those of the state it falls back to as in HGraphicLook; null
     * when none along the chain has frames.
     */
    Image[] getStateContent(int state)
    {
    	Image[] frames = getAnimateContent(state);
    	// nextState is indexed from NORMAL_STATE, and a -1 entry ends the chain, so the loop stops
    	// at the first state with frames or at a state with no fallback.
    	while (frames == null && HGraphicLook.nextState[state - HState.NORMAL_STATE] != -1)
    	{
    		state = HGraphicLook.nextState[state - HState.NORMAL_STATE];
    		frames = getAnimateContent(state);
    	}
    	return frames;
    }

     public void setRepeatCount(int repeatCount)
     {
     	int old = m_repeatCount;
     	
     	// Only positive counts or REPEAT_INFINITE are accepted; clearing the counter also restarts
     	// the repeat budget of a running animation.
     	if(repeatCount<=0 && repeatCount!= HAnimateEffect.REPEAT_INFINITE)
     		throw new IllegalArgumentException();
     	this.m_repeatCount = repeatCount;
     	this.m_currentRepeatCount =0;
     	callWidgetChanged(21, new Integer(old));
     }

     public int getRepeatCount()
     {
     	return m_repeatCount;
     }

    /**
     * Values below 1 are raised to 1; only start() reads the delay, so a running animation keeps
     * its old period.
     */
    public void setDelay(int delay)
    {
    	if(delay <1 )
    		delay = 1;
    	this.m_delay = delay;
    }

    public int getDelay()
    {
   		return m_delay;
    }

    /**
     * Unknown modes are ignored without error; a valid mode restarts forward stepping.
     */
    public void setPlayMode(int playMode)
    {
    	if( playMode != HAnimateEffect.PLAY_ALTERNATING && 
    		playMode != HAnimateEffect.PLAY_REPEATING)
    		return;
    		
    	m_playDirection = 1;	
    	this.m_playMode = playMode;
    }

    public int getPlayMode()
    {
    	return m_playMode;
    }

    
    private class AnimationTimerListner implements TVTimerWentOffListener
    {
		public void timerWentOff(TVTimerWentOffEvent event)
		{
			boolean loopEndCheck = false;
			Image[] animateContents = getStateContent(getInteractionState());
			
			// With no frames anywhere along the state chain, the tick is skipped but the timer
			// keeps firing.
			if(animateContents == null)
				return;
				
			// The next step would leave the array. Example with 3 frames alternating: at index 2
			// moving +1, direction flips and index 1 is shown; at index 0 moving -1 it flips back,
			// and each bounce counts as one loop end.
			if( (m_position + m_playDirection) >= animateContents.length || 
				(m_position + m_playDirection) < 0)
			{
				// 2: play back and forth, 1: restart from the first frame
				if (m_playMode == HAnimateEffect.PLAY_ALTERNATING)
				{
					m_playDirection = -m_playDirection;
					setPosition(m_position + m_playDirection);
					loopEndCheck = true;
				}
				else if(m_playMode == HAnimateEffect.PLAY_REPEATING)
				{
					loopEndCheck = true;
					setPosition(0);
				}
			}
			else
			{
				setPosition(m_position + m_playDirection);
			}
			
			// Only loop ends touch the counter; ordinary steps never stop playback.
			if(loopEndCheck)
			{
				if(m_repeatCount == HAnimateEffect.REPEAT_INFINITE)
					return; // infinite repeat
					
				m_currentRepeatCount++;
				// With a repeat count of 2, playback stops on the second loop end.
				if( m_currentRepeatCount >= m_repeatCount)
					stop();
			}
		}
    }
}
