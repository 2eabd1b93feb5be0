/*
 * Handle passed to initXlet for reading properties by key and for sending notify and resume
 * requests.
 */
package javax.tv.xlet;

/**
 * The xlet's view of its environment: its properties and its requests for state changes.
 */
public interface XletContext {

    void notifyDestroyed();

    void notifyPaused();

    Object getXletProperty(String key);

    void resumeRequest();
}
