/*
 * Holds the settings for one timer request: whether the time is absolute or a delay, whether it
 * repeats, whether it is regular, and the time value. It also keeps a list of listeners. A TVTimer
 * reads these settings and calls notifyListeners when the timer goes off, which gives each
 * registered listener its own event.
 */
package javax.tv.util;

import java.util.Enumeration;
import java.util.Vector;

public class TVTimerSpec
{
	
    /**
     * The defaults describe a one-shot absolute time of 0 with no listeners.
     */
    public TVTimerSpec()
    {
        m_bAbsolute = true;
        m_bRepeat = false;
        m_bRegular = true;
        m_lTime = 0L;
        m_vecTVTimerWentOffListener = new Vector(5);
    }

    public void setAbsolute(boolean bAbsolute)
    {
        m_bAbsolute = bAbsolute;
    }
    
    public boolean isAbsolute()
    {
        return m_bAbsolute;
    }
    
    public void setRepeat(boolean bRepeat)
    {
        m_bRepeat = bRepeat;
    }
    
    public boolean isRepeat()
    {
        return m_bRepeat;
    }
    
    public void setRegular(boolean bRegular)
    {
        m_bRegular = bRegular;
    }
    
    public boolean isRegular()
    {
        return m_bRegular;
    }
    
    public void setTime(long l)
    {
        // A negative time throws and leaves the stored time unchanged; zero is accepted.
        if(l < 0L)
        {
            throw new IllegalArgumentException();
        }else
        {
            m_lTime = l;
            return;
        }
    }
    
    public long getTime()
    {
        return m_lTime;
    }

    public void addTVTimerWentOffListener(TVTimerWentOffListener tvtimerwentofflistener)
    {
        if(tvtimerwentofflistener == null)
        {
            throw new NullPointerException();
        }
        // Listener changes lock on this spec, the same monitor notifyListeners holds while it
        // copies the list.
        synchronized(this)
        {
            // The Vector accepts duplicates, so a listener added twice is notified twice per
            // firing.
            m_vecTVTimerWentOffListener.add(tvtimerwentofflistener);
        }
    }

    public void removeTVTimerWentOffListener(TVTimerWentOffListener tvtimerwentofflistener)
    {
        if(tvtimerwentofflistener == null)
        {
            throw new NullPointerException();
        }
        synchronized(this)
        {
            // Only one occurrence is removed, so a listener added twice is still notified once;
            // removing a listener that was never added has no effect.
            m_vecTVTimerWentOffListener.remove(tvtimerwentofflistener);
        }
    }

    public void setAbsoluteTime(long l)
    {
        if(l < 0L)
        {
            throw new IllegalArgumentException();
        }else
        {
            // Setting an absolute time also clears repeat, so a repeating spec becomes one-shot;
            // for example, setAbsoluteTime(5000) leaves absolute true, time 5000 and repeat false.
            setAbsolute(true);
            setTime(l);
            setRepeat(false);
            return;
        }
    }

    public void setDelayTime(long l)
    {
        if(l < 0L)
        {
            throw new IllegalArgumentException();
        }else
        {
            // Works like setAbsoluteTime but marks the time as a relative delay.
            setAbsolute(false);
            setTime(l);
            setRepeat(false);
            return;
        }
    }

    public void notifyListeners(TVTimer tvtimer)
    {
        if(tvtimer == null)
        {
            throw new NullPointerException();
        }else
        {
            Vector vector = null;
            synchronized(this)
            {
                // Listeners are called on a copy taken under the lock. A listener may therefore
                // add or remove listeners during its callback without disturbing this pass, and
                // the lock is not held while listener code runs.
                vector = (Vector)m_vecTVTimerWentOffListener.clone();
            }
            for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
            {
                TVTimerWentOffListener tvtimerwentofflistener = (TVTimerWentOffListener)enumeration.nextElement();
                // An exception from a listener propagates out, and the listeners after it are not
                // called for this firing.
                tvtimerwentofflistener.timerWentOff(new TVTimerWentOffEvent(tvtimer, this));
            }

            return;
        }
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer(128);
        stringbuffer.append(super.toString());
        stringbuffer.append(": Absolute(");
        stringbuffer.append(m_bAbsolute);
        stringbuffer.append("),Regular(");
        stringbuffer.append(m_bRegular);
        stringbuffer.append("),Repeat(");
        stringbuffer.append(m_bRepeat);
        stringbuffer.append("),Time:");
        stringbuffer.append(m_lTime);
        stringbuffer.append(",ListenerNO:");
        stringbuffer.append(m_vecTVTimerWentOffListener.size());
        return stringbuffer.toString();
    }

    private boolean m_bAbsolute;
    private boolean m_bRepeat;
    private boolean m_bRegular;
    private long m_lTime;
    private Vector m_vecTVTimerWentOffListener;
}
