package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

/**
 * Calls the xlet's pauseXlet: STARTED to PAUSED. An xlet that throws stays STARTED.
 */
final class PauseXletCommand extends XletCommand {

    public PauseXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "PauseXletCommand");
    }

    public void execute() {
        if (m_context.transitionState != m_fromState) {
            BDJTrace.error(m_Name + " " + m_context + " skipped, the xlet is in state "
                    + m_context.transitionState);
            m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.PAUSED, m_context.transitionState, true);
            return;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info("pause xlet: " + m_context);
        }

        m_context.transitionState = XletRunnerContext.TRANSITION_PAUSING;
        int newState = m_fromState;
        try {
            m_context.xlet.pauseXlet();
            newState = BDJAppProxy.PAUSED;
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable t) {
            BDJTrace.error("pauseXlet failed: " + m_context + ", " + t);
            t.printStackTrace();
        }

        m_context.transitionState = newState;
        m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.PAUSED, newState,
                BDJAppProxy.PAUSED != newState);
    }
}
