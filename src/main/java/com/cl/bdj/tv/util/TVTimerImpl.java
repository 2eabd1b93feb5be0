/*
 * Runs timer specs on one thread of its own. scheduleTimerSpec clamps a spec's time to at least
 * the granularity, wraps it in a TVTimerItem and inserts it into a list kept in due-time order.
 * run sleeps on this object's monitor until the head is due, unlinks it, requeues it if it repeats
 * and then calls the spec's listeners outside the lock. deschedule unlinks matching items, or
 * cancels the repeating item whose listeners are running. The list and m_current are used only
 * while holding this object's monitor.
 */
package com.cl.bdj.tv.util;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.util.BDJTrace;

import javax.tv.util.TVTimer;
import javax.tv.util.TVTimerSpec;

public class TVTimerImpl extends TVTimer implements Runnable {

    /**
     * Head of a singly linked list of pending items in order of due time, with a due time already
     * past ordered as the insertion moment, so the head is the next to fire.
     */
    private TVTimerItem  m_timerList;

    /**
     * This is the item of a non-regular repeating timer whose listeners are running now.
     * deschedule clears it, which stops that timer from being queued again.
     */
    private TVTimerItem  m_current;

    /**
     * Creates a <code>TVTimerImpl</code>.
     */
    public TVTimerImpl() {
        // Asks for priority 8, which the other constructor lowers to the calling thread group's
        // maximum when that is smaller.
        this(8);
    }

    /**
     * Creates a <code>TVTimerImpl</code>.
     * 
     * @param priority
     *            priority of the timer thread
     */
    public TVTimerImpl(int priority) {
        // The thread starts here and loops forever, so each instance keeps one thread alive. It
        // belongs to no xlet's thread group, so the exit of the xlet that created it leaves it be.
        Thread th = new Thread(MainXletContext.getBaseThreadGroup(), this, "Default TVTimer");
        priority = Math.min(priority, Thread.currentThread().getThreadGroup()
                .getMaxPriority());
        th.setPriority(priority);
        th.start();
    }

    /**
     * @see javax.tv.util.TVTimer#scheduleTimerSpec(javax.tv.util.TVTimerSpec)
     */
    public TVTimerSpec scheduleTimerSpec(TVTimerSpec ts) {
        TVTimerItem item = new TVTimerItem();
        long current = System.currentTimeMillis();
        BDJTrace.info("[hoshiko]Add ts: " + ts.toString());
        TVTimerSpec spec = adjustTimerSpce(ts, current);
        // The adjusted copy carries no listeners. The item therefore keeps the caller's spec for
        // notification; deschedule matches either spec.
        item.specification = ts;
        item.adjusted = spec;
        // Absolute times are the due time itself; relative times are kept in delay so repeats can
        // add them again, e.g. relative 500 at current 1000 gives when 1500.
        if (spec.isAbsolute()) {
            item.when = spec.getTime();
        } else {
            item.delay = spec.getTime();
            item.when = item.delay + current;
        }
        // Absolute specs never repeat, whatever isRepeat says.
        item.repeat = spec.isRepeat() && !spec.isAbsolute();
        item.regular = spec.isRegular();
        synchronized (this) {
            scheduleLocked(item, current);
        }
        // Returns the adjusted copy when the time was clamped; deschedule finds the item with
        // either this spec or the caller's own.
        return spec;
    }

    /**
     * @see javax.tv.util.TVTimer#deschedule(javax.tv.util.TVTimerSpec)
     */
    public void deschedule(TVTimerSpec ts) {
        synchronized (this) {
            // A non-regular repeating item is off the list while its listeners run, so clearing
            // m_current cancels it and run then skips requeueing it.
            if (m_current != null && (m_current.specification == ts || m_current.adjusted == ts)) {
                BDJTrace.info("[hoshiko]Remove ts-1: " + ts.toString());
                m_current = null;
                return;
            }

            TVTimerItem curr = m_timerList;
            TVTimerItem prev = null;

            // prev stays put after a removal, so the scan goes on and drops every item matching
            // the spec, not just the first.
            while (curr != null) {
                if (curr.specification == ts || curr.adjusted == ts) {
                    BDJTrace.info("[hoshiko]Remove ts-2: " + ts.toString());
                    if (prev == null) {
                        m_timerList = m_timerList.next;
                    } else {
                        prev.next = curr.next;
                    }
                } else {
                    prev = curr;
                }
                curr = curr.next;
            }
        }
    }

    /**
     * @see javax.tv.util.TVTimer#getMinRepeatInterval()
     */
    public long getMinRepeatInterval() {
        return 40;
    }

    /**
     * @see javax.tv.util.TVTimer#getGranularity()
     */
    public long getGranularity() {
        return 10;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (true) {
            TVTimerItem item = null;

            try {
                synchronized (this) {
                    long current = System.currentTimeMillis();
                    // With an empty list the thread waits without a timeout until scheduleLocked
                    // calls notify; a wakeup with nothing due just loops and recomputes the wait.
                    if (m_timerList == null) {
                        wait();
                    } else if (m_timerList.when - current > 0) {
                        wait(m_timerList.when - current);
                    } else {
                        item = m_timerList;
                        m_timerList = m_timerList.next;
                        if (item.repeat) {
                            // Regular repeats are requeued before their listeners run and count
                            // from the previous due time: due at 1000 with delay 100, the next due
                            // time is 1100 however late this firing was.
                            if (item.regular) {
                                item.when += item.delay;
                                BDJTrace.info("[hoshiko]Add repeat ts: "
                                        + item.specification.toString());
                                scheduleLocked(item, current);
                            } else {
                                // Non-regular repeats stay off the list until their listeners
                                // return, so the next interval counts from the end of the
                                // notification.
                                m_current = item;
                            }
                        }
                    }
                }

                if (item != null) {
                    TVTimerSpec timerSpec = item.specification;
                    BDJTrace.info("[hoshiko]Notify: " + timerSpec.toString());
                    // Listeners run outside the lock, so other threads can schedule or deschedule
                    // while they run.
                    timerSpec.notifyListeners(this);
                    if (item.repeat && !item.regular) {
                        synchronized (this) {
                            // Null here means deschedule cancelled this item while its listeners
                            // ran. Example: delay 200 and listeners returning at 5000 give when
                            // 5200.
                            if (m_current != null) {
                                long current = System.currentTimeMillis();
                                item.when = current + item.delay;
                                scheduleLocked(item, current);
                                m_current = null;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * The caller must hold this object's monitor, which notify needs. The item goes before the
     * first item due at or after its time, so among equal times the newest fires first; a past
     * time is ordered as now, but item.when keeps the past value and is due at once.
     */
    private void scheduleLocked(TVTimerItem item, long now) {
        TVTimerItem curr = m_timerList;
        TVTimerItem prev = null;

        long when = item.when;
        if (when < now) {
            when = now;
        }

        while (curr != null) {
            if (curr.when >= when) {
                break;
            }
            prev = curr;
            curr = curr.next;
        }

        // 链接
        item.next = curr;
        if (prev != null) {
            prev.next = item;
        } else {
            m_timerList = item;
        }

        notify();
    }

    /**
     * Returns ts unchanged when its time is at least one granularity ahead, otherwise a new spec
     * with the same flags and the time moved up: relative 3 becomes 10, absolute current+4 becomes
     * current+10.
     */
    private TVTimerSpec adjustTimerSpce(TVTimerSpec ts, long current) {
        if (ts.isAbsolute()) {
            if (ts.getTime() < current + getGranularity()) {
                TVTimerSpec spec = new TVTimerSpec();
                spec.setAbsolute(ts.isAbsolute());
                spec.setRegular(ts.isRegular());
                spec.setRepeat(ts.isRepeat());
                spec.setTime(current + getGranularity());
                return spec;
            }
        } else {
            if (ts.getTime() < getGranularity()) {
                TVTimerSpec spec = new TVTimerSpec();
                spec.setAbsolute(ts.isAbsolute());
                spec.setRegular(ts.isRegular());
                spec.setRepeat(ts.isRepeat());
                spec.setTime(getGranularity());
                return spec;
            }
        }
        return ts;
    }
}
