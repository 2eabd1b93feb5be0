/*
 * Carries one application's command results back to it. BDJAppProxy passes its single instance,
 * made with the proxy, along with every command to its BDJAppRunner; when a command ends,
 * notifyResult forwards to BDJAppProxy.stateChanged, which records the state and informs the app
 * manager.
 */
package com.cl.bdj.appmanager;

/**
 * Where an xlet command reports its outcome: the application whose state it changes.
 */
final class BDJAppNotifyInfo {
    private final BDJAppProxy m_proxy;

    public BDJAppNotifyInfo(BDJAppProxy proxy) {
        m_proxy = proxy;
    }

    /**
     * @param fromState the state before the command
     * @param toState the state the command aimed at
     * @param newState the state the application is in now
     * @param failed whether the command failed
     */
    public void notifyResult(int fromState, int toState, int newState, boolean failed) {
        // stateChanged stores newState, but listeners are told toState with the failed flag.
        m_proxy.stateChanged(fromState, toState, newState, failed);
    }

    public String toString() {
        return "BDJAppNotifyInfo( " + m_proxy + " )";
    }
}
