/*
 * Hands out one shared TVTimerImpl, created on the first getTimer call. Scheduling, descheduling
 * and the timing queries are abstract and are served by that implementation.
 */
package javax.tv.util;

import com.cl.bdj.tv.util.TVTimerImpl;

public abstract class TVTimer
{

    public static TVTimer getTimer()
    {
    	// Once the timer exists, this returns it without taking the lock.
    	if(m_timer != null)
    		return m_timer;

    	// The TVTimer Class object serves as the lock; it is looked up by name once and then
    	// cached in timerClass.
    	Class aclass = (timerClass != null) ? timerClass : (timerClass = loadClass("javax.tv.util.TVTimer"));
    	synchronized (aclass)
    	{
    		// Checked again inside the lock because another thread may have created the timer
    		// after the first check.
    		if(m_timer == null)
    		{
	        	m_timer = new TVTimerImpl();
    		}
    	}

        return m_timer;
    }

    public abstract void deschedule(TVTimerSpec tvtimerspec);

    public abstract long getGranularity();

    public abstract long getMinRepeatInterval();

    public abstract TVTimerSpec scheduleTimerSpec(TVTimerSpec tvtimerspec) throws TVTimerScheduleFailedException;

    static Class timerClass;

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Turns the checked exception into an error so callers need not declare it.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static TVTimer m_timer = null;
}
