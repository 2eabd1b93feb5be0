/*
 * Mutable holder for one xlet's instance, context, class loader, class root and class name, plus
 * its current lifecycle state, which XletCommand compares and updates as it runs.
 */
package com.cl.bdj.appmanager;

import javax.tv.xlet.Xlet;

class XletRunnerContext {
    public static final int TRANSITION_LOADING = 10;
    public static final int TRANSITION_INITITALING = 11;
    public static final int TRANSITION_STARTING = 12;
    public static final int TRANSITION_RESUMING = 13;
    public static final int TRANSITION_PAUSING = 14;
    public static final int TRANSITION_DESTROYING = 15;
    
    public Xlet xlet = null;
    public MainXletContext xletContext = null;
    public ClassLoader classLoader = null;
    public String[] classRoot = null;
    public String className = null;
    /**
     * Starts at 2, outside the TRANSITION_ range of 10 to 15.
     */
    public int transitionState = 2;
    
    /**
     * Releases the class loader only when it is a BDJClassLoader, then drops every reference;
     * transitionState is left unchanged.
     */
    public void release() {
        xlet = null;
        xletContext = null;
        if(null != classLoader && classLoader instanceof BDJClassLoader) {
            ((BDJClassLoader)classLoader).release();
        }
        classLoader = null;
        classRoot = null;
        className = null;
    }
    
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("XletRunnerContext<").append(className).append(">");
        return buffer.toString();
    }
}
