package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

/**
 * Calls the xlet's startXlet: PAUSED to STARTED. An xlet that fails stays PAUSED.
 */
final class StartXletCommand extends XletCommand {

    public StartXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "StartXletCommand");
    }

    public void execute() {
        if (m_context.transitionState != m_fromState) {
            BDJTrace.error(m_Name + " " + m_context + " skipped, the xlet is in state "
                    + m_context.transitionState);
            m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.STARTED, m_context.transitionState, true);
            return;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info("start xlet: " + m_context);
        }

        m_context.transitionState = XletRunnerContext.TRANSITION_STARTING;
        int newState = m_fromState;
        try {
            m_context.xlet.startXlet();
            newState = BDJAppProxy.STARTED;
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable t) {
            BDJTrace.error("startXlet failed: " + m_context + ", " + t);
            t.printStackTrace();
        }

        m_context.transitionState = newState;
        m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.STARTED, newState,
                BDJAppProxy.STARTED != newState);
    }
}
