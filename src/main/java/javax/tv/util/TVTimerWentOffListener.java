/*
 * One method; the event it receives carries both the firing timer and its spec.
 */
package javax.tv.util;

import java.util.EventListener;

/**
 * Notified each time a timer specification goes off.
 */
public interface TVTimerWentOffListener extends EventListener
{

    public void timerWentOff(TVTimerWentOffEvent e);
}
