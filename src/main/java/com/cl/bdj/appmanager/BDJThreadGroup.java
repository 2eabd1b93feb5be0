/*
 * Gives each xlet a thread group that remembers the xlet's context. On release it stops the
 * group's remaining threads and drops the context.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

/**
 * The thread group of one xlet: every thread of the xlet (its app runner, event queues, paint
 * runner and the threads it starts itself) runs in it, which is how MainXletContext finds the
 * current xlet. The context's hash code is kept after the context is let go.
 */
public class BDJThreadGroup extends ThreadGroup {
    private MainXletContext m_context = null;
    /**
     * Set together with m_context and never cleared, so the context's identity can still be
     * reported after release() has set m_context to null.
     */
    private int m_contextHashcode = 0;

    public BDJThreadGroup(ThreadGroup parent, String name) {
        super(parent, name);
    }

    public MainXletContext getXletContext() {
        return m_context;
    }

    public int getXletContextHashcode() {
        return m_contextHashcode;
    }

    void setXletContext(MainXletContext context) {
        m_context = context;
        m_contextHashcode = context.hashCode();
    }

    /**
     * Stops every thread still running in the group, except the calling one, and lets the
     * context go.
     */
    void release() {
        // The 16 spare slots leave room for threads started between activeCount and enumerate,
        // since enumerate silently drops any thread that does not fit.
        Thread[] threads = new Thread[activeCount() + 16];
        // The true argument also collects the threads of subgroups.
        int count = enumerate(threads, true);
        for (int i = 0; i < count; i++) {
            // The calling thread is skipped, so a thread of the group can release the group
            // without stopping itself.
            if (threads[i] != Thread.currentThread() && threads[i].isAlive()) {
                BDJTrace.trace("stop the thread: " + threads[i] + " of " + m_context);
                PortingHelper.getInstance().stopThread(threads[i]);
            }
        }
        m_context = null;
    }
}
