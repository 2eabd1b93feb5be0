/*
 * Keeps a producer-consumer list of PostedEvent wrappers guarded by m_events. post adds to the
 * tail and wakes the queue's thread. run takes from the head, marks the event started, calls it
 * outside the lock and then releases it. stop sets m_stopped, drops what is waiting and lets the
 * thread leave its loop. The current event and its start time are kept for BDJEventQueueWatch, and
 * posters get the PostedEvent back to wait on.
 */
package com.cl.bdj.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.main.SystemContext;
import com.cl.bdj.util.BDJTrace;

import java.util.LinkedList;

/**
 * An event queue: one thread, started with the queue, that delivers the posted events one after
 * the other in the order they were posted. Each xlet has two (its event queue and its AWT event
 * queue), running in the xlet's thread group; the system queue (SystemContext) belongs to no xlet.
 */
public final class BDJEventQueue implements Runnable {

    /**
     * A posted event, as the queue holds it. waitForEventStart lets the poster wait until the
     * queue has begun to deliver it (or has dropped it).
     */
    public static final class PostedEvent {
        /**
         * Only one of the two is set, depending on the constructor used; release clears both.
         */
        private BDJUserEventObject m_userEvent;
        private BDJSystemEventObject m_systemEvent;
        /**
         * Guarded by the PostedEvent's own monitor, not by the queue's lock.
         */
        private boolean m_started = false;

        PostedEvent(BDJUserEventObject event) {
            m_userEvent = event;
        }

        PostedEvent(BDJSystemEventObject event) {
            m_systemEvent = event;
        }

        public synchronized void waitForEventStart() {
            while (!m_started) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    BDJTrace.error("waitForEventStart interrupted: " + this);
                    // On an interrupt the poster returns even though the event has not begun.
                    return;
                }
            }
        }

        /**
         * Called both when delivery begins and when an event is dropped, so no poster waits
         * forever for an event that will never run.
         */
        synchronized void setStarted() {
            m_started = true;
            notifyAll();
        }

        void callEvent() {
            if (null != m_userEvent) {
                m_userEvent.callEvent();
            } else {
                m_systemEvent.callEvent();
            }
        }

        void release() {
            if (null != m_userEvent) {
                m_userEvent.release();
            } else {
                m_systemEvent.release();
            }
            m_userEvent = null;
            m_systemEvent = null;
        }

        public String toString() {
            return "PostedEvent( "
                    + ((null != m_userEvent) ? (Object) m_userEvent : (Object) m_systemEvent)
                    + " )";
        }
    }

    /**
     * Posts to the current xlet's event queue. A thread outside any live xlet posts to the system
     * queue instead.
     */
    public static PostedEvent postEventToCurrentContext(BDJUserEventObject event) {
        MainXletContext context = MainXletContext.getCurrentContext();
        // Events posted from a disposed context, or from one without an event queue, also go to
        // the system queue.
        if (null != context && !context.isDisposed()) {
            BDJEventQueue queue = context.getEventQueue();
            if (null != queue) {
                return queue.postEvent(event);
            }
        }

        BDJTrace.trace("no live xlet context, the event goes to the system queue: " + event);
        return SystemContext.getSystemEventQueue().postEvent(event);
    }

    public static PostedEvent postSystemEvent(BDJSystemEventObject event) {
        return SystemContext.getSystemEventQueue().post(new PostedEvent(event));
    }

    /**
     * In milliseconds, the longest stop waits for the queue's thread to end.
     */
    private static final int STOP_TIMEOUT = 1000;

    private final MainXletContext m_context;
    private final String m_name;
    private final LinkedList m_events = new LinkedList();
    private final Thread m_thread;
    private boolean m_stopped = false;
    /**
     * Set together with m_currentEventStart under m_events when an event is taken.
     */
    private PostedEvent m_currentEvent = null;
    private long m_currentEventStart = 0;

    /**
     * @param context the xlet the queue belongs to, null for the system queue
     * @param group the thread group of the queue's thread
     * @param name the name of the queue's thread
     */
    public BDJEventQueue(MainXletContext context, ThreadGroup group, String name) {
        m_context = context;
        m_name = name;
        m_thread = new Thread(group, this, name);
        // The thread starts before the constructor returns and waits on the empty list until the
        // first post.
        m_thread.start();
    }

    public PostedEvent postEvent(BDJUserEventObject event) {
        return post(new PostedEvent(event));
    }

    /**
     * Ends the queue: the events still waiting are released without being delivered, and the
     * thread ends once the event it is delivering, if any, returns; that is waited for up to
     * STOP_TIMEOUT ms.
     */
    public void stop() {
        synchronized (m_events) {
            m_stopped = true;
            while (!m_events.isEmpty()) {
                // Events dropped here never run. drop marks them started so that their posters are
                // released.
                drop((PostedEvent) m_events.removeFirst());
            }
            m_events.notifyAll();
        }

        // A stop called from an event on this queue skips the join, which would otherwise make the
        // thread wait on itself for the full timeout.
        if (m_thread != Thread.currentThread()) {
            try {
                m_thread.join(STOP_TIMEOUT);
            } catch (InterruptedException e) {
                BDJTrace.trace("interrupted while stopping the queue: " + m_name);
            }
        }
    }

    public void run() {
        while (true) {
            PostedEvent event = null;
            synchronized (m_events) {
                while (m_events.isEmpty() && !m_stopped) {
                    try {
                        m_events.wait();
                    } catch (InterruptedException e) {
                        // Interrupts are only traced, and the thread goes on waiting.
                        BDJTrace.trace("event queue interrupted: " + m_name);
                    }
                }
                // m_stopped is checked before an event is taken, and stop has already emptied the
                // list by then.
                if (m_stopped) {
                    break;
                }
                event = (PostedEvent) m_events.removeFirst();
                m_currentEvent = event;
                m_currentEventStart = System.currentTimeMillis();
            }

            // Marked started before the call, so a poster blocked in waitForEventStart goes on
            // while the event runs rather than after it.
            event.setStarted();
            try {
                event.callEvent();
            } catch (ThreadDeath death) {
                // ThreadDeath ends the queue's thread. Any other error is traced, and the next
                // event is delivered.
                throw death;
            } catch (Throwable t) {
                BDJTrace.error("exception in event " + event + " of queue " + m_name + ": " + t);
                t.printStackTrace();
            } finally {
                // Released whether the event returned or threw.
                event.release();
                synchronized (m_events) {
                    m_currentEvent = null;
                }
            }
        }
        BDJTrace.trace("event queue ended: " + m_name);
    }

    public String toString() {
        return "BDJEventQueue( " + m_name + ", " + m_context + " )";
    }

    /**
     * The event being delivered, or null; read by BDJEventQueueWatch.
     */
    PostedEvent getCurrentEvent() {
        synchronized (m_events) {
            return m_currentEvent;
        }
    }

    /**
     * When the delivery of the current event began (System.currentTimeMillis).
     */
    long getCurrentEventStart() {
        synchronized (m_events) {
            return m_currentEventStart;
        }
    }

    int getPendingCount() {
        synchronized (m_events) {
            return m_events.size();
        }
    }

    Thread getThread() {
        return m_thread;
    }

    private PostedEvent post(PostedEvent event) {
        synchronized (m_events) {
            // A post to a stopped queue releases the event at once. The caller still gets it back
            // already started, so waitForEventStart returns immediately.
            if (m_stopped) {
                BDJTrace.trace("the queue " + m_name + " is stopped, the event is dropped: " + event);
                drop(event);
                return event;
            }
            m_events.addLast(event);
            // Wakes the queue's thread if it is waiting in run.
            m_events.notifyAll();
        }
        return event;
    }

    private static void drop(PostedEvent event) {
        event.setStarted();
        event.release();
    }
}
