/*
 * Lifecycle callbacks: initXlet receives the XletContext, and every call except pauseXlet may
 * refuse a change by throwing XletStateChangeException.
 */
package javax.tv.xlet;

/**
 * The lifecycle interface of an application (xlet): the platform loads it, then initializes,
 * starts, pauses and destroys it through these calls.
 */
public interface Xlet {

    void initXlet(XletContext ctx) throws XletStateChangeException;

    void startXlet() throws XletStateChangeException;

    void pauseXlet();

    void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
