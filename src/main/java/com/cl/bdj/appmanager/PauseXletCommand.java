/*
 * Pauses a started xlet, recording TRANSITION_PAUSING during the call.
 */
package com.cl.bdj.appmanager;

/**
 * Calls the xlet's pauseXlet: STARTED to PAUSED. An xlet that throws stays STARTED.
 */
final class PauseXletCommand extends XletCommand {

    public PauseXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "PauseXletCommand");
    }

    public void execute() {
        // Passing m_fromState as the failure state keeps a throwing xlet where it was.
        transit("pause", XletRunnerContext.TRANSITION_PAUSING, BDJAppProxy.PAUSED, m_fromState);
    }

    protected void callXlet() throws Exception {
        m_context.xlet.pauseXlet();
    }
}
