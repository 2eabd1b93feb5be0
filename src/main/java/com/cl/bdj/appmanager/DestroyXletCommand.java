/*
 * Moves an xlet to DESTROYED whatever state it is in. It records a transitional state while
 * destroyXlet runs and reports the outcome through the notify info.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import javax.tv.xlet.XletStateChangeException;

/**
 * Calls the xlet's destroyXlet, from whatever state it is in, and leaves it DESTROYED. Only an
 * xlet asked without force may refuse (XletStateChangeException) and stay where it was.
 */
final class DestroyXletCommand extends XletCommand {
    private final boolean m_force;

    public DestroyXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo,
            boolean force) {
        super(context, fromState, notifyInfo, "DestroyXletCommand");
        m_force = force;
    }

    public void execute() {
        // The current state is used instead of m_fromState, so a destroy queued behind other
        // commands acts on whatever state they left the xlet in.
        int fromState = m_context.transitionState;
        if (BDJAppProxy.DESTROYED == fromState) {
            BDJTrace.trace(m_Name + " " + m_context + " skipped, the xlet is already destroyed");
            return;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info("destroy xlet: " + m_context + ", force: " + m_force);
        }

        m_context.transitionState = XletRunnerContext.TRANSITION_DESTROYING;
        int newState = BDJAppProxy.DESTROYED;
        // An xlet that was never loaded has no instance and goes straight to DESTROYED.
        if (null != m_context.xlet) {
            try {
                m_context.xlet.destroyXlet(m_force);
            } catch (XletStateChangeException e) {
                // A forced destroy ignores the refusal. Example: a STARTED xlet that refuses a
                // non-forced destroy is reported as notifyResult(STARTED, DESTROYED, STARTED,
                // true).
                if (!m_force) {
                    BDJTrace.trace("the xlet refuses to be destroyed: " + m_context);
                    newState = fromState;
                }
            } catch (ThreadDeath death) {
                // ThreadDeath is passed on so that a thread stopped during destroyXlet really
                // ends.
                throw death;
            } catch (Throwable t) {
                // Any other failure still leaves the xlet DESTROYED.
                BDJTrace.error("destroyXlet failed: " + m_context + ", " + t);
                t.printStackTrace();
            }
        }

        m_context.transitionState = newState;
        m_notifyInfo.notifyResult(fromState, BDJAppProxy.DESTROYED, newState,
                BDJAppProxy.DESTROYED != newState);
    }
}
