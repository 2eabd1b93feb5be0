/*
 * Passes commands from calling threads to a single runner thread through one slot, m_command,
 * guarded by m_lock. sendCommand fills the slot once it is empty. run executes the command outside
 * the lock and then empties the slot, and waitForCompletion waits for the slot to empty. forceExit
 * sets m_exit, which run checks before taking a command, and then waits for m_exited, which run
 * sets as it ends.
 */
package com.cl.bdj.event;

import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.PortingHelper;

/**
 * Runs commands, one at a time and in the order they are sent, on the thread that runs it (the
 * owner creates that thread, in the thread group the commands must run in, and starts it).
 * Timeouts are in milliseconds; 0 means no limit.
 */
public class BDJCommandRunner implements Runnable {
    private final String m_name;
    private final Object m_lock = new Object();

    /**
     * The command sent and not yet finished; null when the runner is free.
     */
    private BDJCommand m_command = null;
    /**
     * Set by forceExit and never cleared.
     */
    private boolean m_exit = false;
    /**
     * Set by run as its loop ends, whether it ends normally or by ThreadDeath.
     */
    private boolean m_exited = false;
    /**
     * The thread running run, or null until run has begun. forceExit uses it to join or stop that
     * thread.
     */
    private Thread m_thread = null;

    /**
     * @param ownerName who owns the runner (for traces)
     * @param runnerName what the runner is for (for traces)
     */
    public BDJCommandRunner(String ownerName, String runnerName) {
        m_name = runnerName + "<" + ownerName + ">";
    }

    /**
     * Hands a command to the runner once it has finished the one before. Returns false, without
     * sending, if that does not happen within the timeout or the runner has exited.
     */
    public boolean sendCommand(BDJCommand command, int timeout) {
        synchronized (m_lock) {
            // waitForFree releases m_lock while it waits, so the runner can finish its command
            // meanwhile. Example: with a 500 ms timeout and a command that needs 800 ms more, this
            // returns false after about 500 ms.
            if (!waitForFree(timeout) || m_exit) {
                BDJTrace.error(m_name + " can't take the command: " + command + ", busy with: "
                        + m_command + ", exit: " + m_exit);
                return false;
            }
            m_command = command;
            // Wakes the runner waiting in run for a command.
            m_lock.notifyAll();
        }
        return true;
    }

    /**
     * Waits until the command sent last has finished. Returns false if it has not within the
     * timeout.
     */
    public boolean waitForCompletion(int timeout) {
        synchronized (m_lock) {
            return waitForFree(timeout);
        }
    }

    /**
     * Asks the runner to end and waits for its thread to end, up to the timeout; a thread still
     * running a command then is stopped. A command sent and not yet begun is dropped.
     */
    public void forceExit(int timeout) {
        Thread thread;
        boolean exited;
        synchronized (m_lock) {
            m_exit = true;
            m_lock.notifyAll();

            // the runner's own thread ends by itself once the current command returns
            if (m_thread == Thread.currentThread()) {
                return;
            }
            // With a timeout of 0 the wait below has no deadline, and only m_exited or an
            // interrupt ends it.
            long deadline = System.currentTimeMillis() + timeout;
            while (!m_exited) {
                long wait = 0;
                if (timeout > 0) {
                    wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) {
                        break;
                    }
                }
                try {
                    m_lock.wait(wait);
                } catch (InterruptedException e) {
                    // An interrupt gives up waiting. Unless m_exited is already true, the thread
                    // is then stopped below.
                    break;
                }
            }
            // Both are copied under the lock, so the decision below uses a consistent pair.
            thread = m_thread;
            exited = m_exited;
        }

        // a thread that has not run yet ends as soon as it does
        if (null == thread) {
            return;
        }
        if (exited) {
            // the run loop is over; the thread ends at once
            try {
                thread.join(timeout);
            } catch (InterruptedException e) {
                BDJTrace.trace(m_name + " interrupted while waiting for its thread");
            }
            return;
        }

        BDJTrace.error(m_name + " did not end within " + timeout + " ms, stopping its thread");
        // Reached only when the run loop did not end in time.
        PortingHelper.getInstance().stopThread(thread);
    }

    public void run() {
        synchronized (m_lock) {
            // Recorded under m_lock so that forceExit reads it consistently.
            m_thread = Thread.currentThread();
        }

        try {
            while (true) {
                BDJCommand command;
                synchronized (m_lock) {
                    while (null == m_command && !m_exit) {
                        try {
                            // Interrupts are only traced; the runner keeps waiting until a command
                            // or an exit request arrives.
                            m_lock.wait();
                        } catch (InterruptedException e) {
                            BDJTrace.trace(m_name + " interrupted");
                        }
                    }
                    // m_exit wins over a waiting command. That command is left in the slot for the
                    // final block to release without running it.
                    if (m_exit) {
                        break;
                    }
                    command = m_command;
                }

                try {
                    // Executed outside m_lock, so other threads can enter sendCommand,
                    // waitForCompletion and forceExit meanwhile.
                    command.execute();
                } catch (ThreadDeath death) {
                    // ThreadDeath from stopThread is passed on and ends the loop. Other errors are
                    // traced, and the runner goes on with the next command.
                    throw death;
                } catch (Throwable t) {
                    BDJTrace.error(m_name + ", exception in command " + command + ": " + t);
                    t.printStackTrace();
                } finally {
                    command.release();
                    synchronized (m_lock) {
                        // Emptying the slot and notifying wakes the senders and waiters blocked in
                        // waitForFree.
                        m_command = null;
                        m_lock.notifyAll();
                    }
                }
            }
        } finally {
            synchronized (m_lock) {
                // A command that ran was already cleared in the inner finally, so what is left
                // here was sent but never executed.
                if (null != m_command) {
                    m_command.release();
                    m_command = null;
                }
                // Lets forceExit and waitForFree stop waiting.
                m_exited = true;
                m_lock.notifyAll();
            }
        }
    }

    public String toString() {
        return m_name;
    }

    /**
     * Called holding m_lock. True once no command is outstanding.
     */
    private boolean waitForFree(int timeout) {
        long deadline = System.currentTimeMillis() + timeout;
        // Checking m_exited keeps a caller from waiting on a runner that has already ended.
        while (null != m_command && !m_exited) {
            long wait = 0;
            // A timeout of 0 keeps wait at 0, which waits without limit.
            if (timeout > 0) {
                wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    return false;
                }
            }
            try {
                m_lock.wait(wait);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // After the runner has exited the slot is empty, so this is true; sendCommand then refuses
        // the command through m_exit.
        return null == m_command;
    }
}
