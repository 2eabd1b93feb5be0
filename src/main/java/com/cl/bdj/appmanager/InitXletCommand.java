/*
 * Initializes a loaded xlet by handing its xlet context to initXlet. The xlet call itself is made
 * in callXlet.
 */
package com.cl.bdj.appmanager;

/**
 * Calls the xlet's initXlet with its context: LOADED to PAUSED. An xlet that fails is DESTROYED.
 */
final class InitXletCommand extends XletCommand {

    public InitXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "InitXletCommand");
    }

    public void execute() {
        // Unlike pause, start and resume, a failure here goes to DESTROYED instead of back to
        // m_fromState.
        transit("init", XletRunnerContext.TRANSITION_INITITALING, BDJAppProxy.PAUSED, BDJAppProxy.DESTROYED);
    }

    protected void callXlet() throws Exception {
        m_context.xlet.initXlet(m_context.xletContext);
    }
}
