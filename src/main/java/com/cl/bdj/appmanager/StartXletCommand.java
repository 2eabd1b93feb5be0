/*
 * Starts an initialized xlet, recording TRANSITION_STARTING during the call and returning to
 * m_fromState on failure.
 */
package com.cl.bdj.appmanager;

/**
 * Calls the xlet's startXlet: PAUSED to STARTED. An xlet that fails stays PAUSED.
 */
final class StartXletCommand extends XletCommand {

    public StartXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "StartXletCommand");
    }

    public void execute() {
        transit("start", XletRunnerContext.TRANSITION_STARTING, BDJAppProxy.STARTED, m_fromState);
    }

    protected void callXlet() throws Exception {
        m_context.xlet.startXlet();
    }
}
