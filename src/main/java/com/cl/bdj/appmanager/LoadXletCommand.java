/*
 * Creates the class loader and the xlet instance for an application. It runs only while the xlet
 * is still in the state the command was created for, and it reports the resulting state.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJTrace;

import javax.tv.xlet.Xlet;

/**
 * Loads the xlet: a BDJClassLoader over the application's class path, and an instance of its main
 * class. NOT_LOADED to LOADED; on failure the application stays NOT_LOADED.
 */
final class LoadXletCommand extends XletCommand {

    public LoadXletCommand(XletRunnerContext context, int fromState, BDJAppNotifyInfo notifyInfo) {
        super(context, fromState, notifyInfo, "LoadXletCommand");
    }

    public void execute() {
        // Another command may have changed the state since this one was queued. In that case
        // nothing is loaded, and the current state is reported with the failure flag set.
        if (m_context.transitionState != m_fromState) {
            BDJTrace.error(m_Name + " " + m_context + " skipped, the xlet is in state "
                    + m_context.transitionState);
            m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.LOADED, m_context.transitionState, true);
            return;
        }
        if (RegistryHelper.isTraceAppManager()) {
            BDJTrace.info("load xlet: " + m_context);
        }

        m_context.transitionState = XletRunnerContext.TRANSITION_LOADING;
        // Starting from m_fromState means that every failure path, whether a non-Xlet instance or
        // a thrown error, puts the state back.
        int newState = m_fromState;
        try {
            // The loader stays in the context even if creating the instance then fails.
            m_context.classLoader = BDJAppUtil.createClassLoader(m_context.classRoot,
                    m_context.xletContext);
            Object xlet = BDJAppUtil.createXletInstance(m_context.classLoader, m_context.className);
            if (xlet instanceof Xlet) {
                m_context.xlet = (Xlet) xlet;
                newState = BDJAppProxy.LOADED;
            } else {
                BDJTrace.error("no xlet instance of the class: " + m_context.className + ", got: "
                        + xlet);
            }
        } catch (ThreadDeath death) {
            // ThreadDeath is rethrown so that stopping the thread is not swallowed as a load
            // failure.
            throw death;
        } catch (Throwable t) {
            BDJTrace.error("load xlet failed: " + m_context + ", " + t);
            t.printStackTrace();
        }

        m_context.transitionState = newState;
        m_notifyInfo.notifyResult(m_fromState, BDJAppProxy.LOADED, newState,
                BDJAppProxy.LOADED != newState);
    }
}
