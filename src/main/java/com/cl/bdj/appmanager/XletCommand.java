package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

abstract class XletCommand implements BDJCommand {
    protected XletRunnerContext m_context = null;
    protected final int m_fromState;
    protected BDJAppNotifyInfo m_notifyInfo = null;
    protected String m_Name = null;
    
    /**
     * m_fromState is final and survives release. The other fields are nulled by release.
     */
    public XletCommand(XletRunnerContext context, int oldState, BDJAppNotifyInfo notify, String name) {
        m_context = context;
        m_fromState = oldState;
        m_notifyInfo = notify;
        m_Name = name;
    }
    
    public abstract void execute();

    /**
     * One lifecycle call of the xlet (callXlet), skipped unless the xlet is still in m_fromState: in
     * the transition state while it runs, then in toState, or in failState when the call throws.
     * The result goes to m_notifyInfo.
     */
    protected void transit(String step, int transition, int toState, int failState) {
        if (m_context.transitionState != m_fromState) {
            BDJTrace.error(m_Name + " " + m_context + " skipped, the xlet is in state "
                    + m_context.transitionState);
            m_notifyInfo.notifyResult(m_fromState, toState, m_context.transitionState, true);
            return;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info(step + " xlet: " + m_context);
        }

        m_context.transitionState = transition;
        int newState = failState;
        try {
            callXlet();
            newState = toState;
        } catch (ThreadDeath death) {
            throw death;
        } catch (Throwable t) {
            BDJTrace.error(step + " xlet failed: " + m_context + ", " + t);
            t.printStackTrace();
        }

        m_context.transitionState = newState;
        m_notifyInfo.notifyResult(m_fromState, toState, newState, toState != newState);
    }

    /** The xlet's own lifecycle method that transit calls. */
    protected void callXlet() throws Exception {
    }
    
    public void release() {
        m_context = null;
        m_notifyInfo = null;
        m_Name = null;
    }
    
    /**
     * Capital T: this does not override Object.toString. It returns an empty string unless debug
     * logging is enabled.
     */
    public String ToString(){
    	if(RegistryHelper.isDebugLogEnabled())
    		return m_Name + ":" +  m_context + ",fromState<" + m_fromState + ">,"  + m_notifyInfo;
    	else
    		return "";
    }
}
