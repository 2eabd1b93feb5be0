package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

/**
 * Calls the xlet's initXlet with its context: LOADED to PAUSED. An xlet that fails is DESTROYED.
 */
final class InitXletCommand extends XletCommand {

    public InitXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "InitXletCommand");
    }

    public void execute() {
        if (m_context.transitionState != m_fromState) {
            BDJTrace.error(m_Name + " " + m_context + " skipped, the xlet is in state "
                    + m_context.transitionState);
            m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.PAUSED, m_context.transitionState, true);
            return;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info("init xlet: " + m_context);
        }

        m_context.transitionState = XletRunnerContext.TRANSITION_INITITALING;
        int newState = BDJAppProxy.DESTROYED;
        try {
            m_context.xlet.initXlet(m_context.xletContext);
            newState = BDJAppProxy.PAUSED;
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable t) {
            BDJTrace.error("initXlet failed: " + m_context + ", " + t);
            t.printStackTrace();
        }

        m_context.transitionState = newState;
        m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.PAUSED, newState,
                BDJAppProxy.PAUSED != newState);
    }
}
