/*
 * Checked exception, with or without a message, declared by initXlet, startXlet and destroyXlet to
 * refuse a change.
 */
package javax.tv.xlet;

/**
 * Thrown by an xlet that cannot or will not make the requested state change.
 */
public class XletStateChangeException extends Exception {

    public XletStateChangeException() {
        super();
    }

    public XletStateChangeException(String s) {
        super(s);
    }
}
