package org.bluray.ui;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import javax.media.Time;

public class FrameAccurateAnimationTimer {
	private final boolean DEBUG = RegistryHelper.isDumpFAACommand();
    private Time m_startTime;
    private Time m_stopTime;

    /**
     * Returns an instance of FrameAccurateAnimationTimer with the specified
     * values.
     * 
     * @param start
     *            value of start time.
     * @param stop
     *            value of stop time.
     * @return an instance of FrameAccurateAnimationTimer.
     * @exception IllegalArgumentException
     *                if any argument is null, or start is greater than or equal
     *                to stop.
     */
    public static FrameAccurateAnimationTimer getInstance(Time start, Time stop)
            throws IllegalArgumentException {
    	if (start == null || stop == null)
    	{
    		throw new IllegalArgumentException(
			"illegal params to FrameAccurateAnimationTimer.getInstance()");
    	}
    	
    	// Start must be strictly before stop; equal times, such as 1000 ns for both, are rejected.
    	if (start.getNanoseconds() >= stop.getNanoseconds())
    	{
    		throw new IllegalArgumentException(
    		"illegal params to FrameAccurateAnimationTimer.getInstance()");
    	}
    	
        return new FrameAccurateAnimationTimer(start, stop);
    }

    /**
     * Returns the start time value.
     * 
     * @return start time value.
     */
    public Time getStartTime() {
    	// When FAA dumping was enabled at construction, every read of either time is traced.
    	if (DEBUG)
    	{
    		BDJTrace.info("" + m_startTime.getNanoseconds());
    	}
        return m_startTime;
    }

    /**
     * Returns the stop time value.
     * 
     * @return stop time value.
     */
    public Time getStopTime() {
    	if (DEBUG)
    	{
    		BDJTrace.info("" + m_stopTime.getNanoseconds());
    	}
    	
        return m_stopTime;
    }

    /**
     * Private, so getInstance is the only way in and every timer holds non-null times with start
     * before stop.
     */
    private FrameAccurateAnimationTimer(Time start, Time stop)
            throws IllegalArgumentException {
    	m_startTime = start;
    	m_stopTime = stop;
    	
    	if (DEBUG)
    	{
    		BDJTrace.info("Start:" 
    		    +  m_startTime.getNanoseconds()
    			+  ", Stop:" 
    			+  m_stopTime.getNanoseconds());
    	}
    }
    
    /**
     * toString
     * @return String
     */
    public String toString() {
    	return "StartTime:" + m_startTime.getNanoseconds() 
    		+ ", StopTime:" + m_stopTime.getNanoseconds();
	}
}
