/*
 * Polls a snapshot of the watched queues from a daemon thread and compares each queue's current
 * event start with the time of the check. It remembers which events it has reported, so that each
 * slow event produces only one trace.
 */
package com.cl.bdj.event;

import com.cl.bdj.util.BDJTrace;

import java.util.ArrayList;

/**
 * A debugging aid (registry switch BDJTraceEventQueue): a thread that looks at the watched event
 * queues once a second and traces, once per event, any event that has been delivered for longer
 * than BUSY_LIMIT ms, with the events still waiting behind it and where the queue's thread is.
 */
public final class BDJEventQueueWatch implements Runnable {
    private static final int WATCH_INTERVAL = 1000;
    private static final int BUSY_LIMIT = 3000;

    private final ArrayList m_queues = new ArrayList();
    /**
     * The events found busy in the last round. Only the watch thread uses it, so it has no lock.
     */
    private final ArrayList m_reported = new ArrayList();
    private final String m_name;

    public BDJEventQueueWatch(String name) {
        m_name = name;
        Thread thread = new Thread(this, name);
        // A daemon thread, so the watch alone does not keep the VM running.
        thread.setDaemon(true);
        thread.start();
    }

    public void addWatch(BDJEventQueue queue) {
        synchronized (m_queues) {
            if (!m_queues.contains(queue)) {
                m_queues.add(queue);
            }
        }
    }

    public void removeWatch(BDJEventQueue queue) {
        synchronized (m_queues) {
            m_queues.remove(queue);
        }
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(WATCH_INTERVAL);
            } catch (InterruptedException e) {
                // An interrupted sleep only shortens that round.
                BDJTrace.trace(m_name + " interrupted");
            }

            Object[] queues;
            synchronized (m_queues) {
                // A snapshot, so m_queues is not held while tracing; queues added or removed
                // meanwhile are seen in the next round.
                queues = m_queues.toArray();
            }

            ArrayList busy = new ArrayList();
            long now = System.currentTimeMillis();
            for (int i = 0; i < queues.length; i++) {
                BDJEventQueue queue = (BDJEventQueue) queues[i];
                BDJEventQueue.PostedEvent event = queue.getCurrentEvent();
                // Example: an event that began 2500 ms before this check is skipped, while one at
                // or over 3000 ms counts as busy.
                if (null == event || now - queue.getCurrentEventStart() < BUSY_LIMIT) {
                    continue;
                }
                busy.add(event);
                // PostedEvent does not override equals, so this matches only the same event
                // object.
                if (m_reported.contains(event)) {
                    continue;
                }

                BDJTrace.warning(m_name + ": " + queue + " has been delivering " + event + " for "
                        + (now - queue.getCurrentEventStart()) + " ms, " + queue.getPendingCount()
                        + " event(s) waiting");
                // The stack of the queue's thread shows where the slow event is stuck.
                StackTraceElement[] stack = queue.getThread().getStackTrace();
                for (int j = 0; j < stack.length; j++) {
                    BDJTrace.warning("    at " + stack[j]);
                }
            }

            // only the events still busy are remembered, so each is reported once
            m_reported.clear();
            m_reported.addAll(busy);
        }
    }
}
