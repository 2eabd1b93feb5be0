/*
 * Resumes a paused xlet. It makes the same startXlet call as StartXletCommand and differs only in
 * recording TRANSITION_RESUMING while the call runs.
 */
package com.cl.bdj.appmanager;

/**
 * Resumes a paused xlet through its startXlet: PAUSED to STARTED. An xlet that fails stays PAUSED.
 */
final class ResumeXletCommand extends XletCommand {

    public ResumeXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "ResumeXletCommand");
    }

    public void execute() {
        // m_fromState as the last argument leaves the xlet where it began if startXlet fails.
        transit("resume", XletRunnerContext.TRANSITION_RESUMING, BDJAppProxy.STARTED, m_fromState);
    }

    protected void callXlet() throws Exception {
        m_context.xlet.startXlet();
    }
}
