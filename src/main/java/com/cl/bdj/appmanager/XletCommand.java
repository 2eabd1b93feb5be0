package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommand;
import com.cl.bdj.helper.RegistryHelper;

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
