/*
 * Carries the offending locator, which either constructor sets and getInvalidLocator returns
 * unchanged; the reason, when given, becomes the exception message.
 */
package javax.tv.locator;

/**
 * Thrown when a locator does not reference a valid resource. It carries that locator.
 */
public class InvalidLocatorException extends Exception {

    private Locator m_locator;

    public InvalidLocatorException(Locator locator) {
        super();
        m_locator = locator;
    }

    public InvalidLocatorException(Locator locator, String reason) {
        super(reason);
        m_locator = locator;
    }

    public Locator getInvalidLocator() {
        return m_locator;
    }
}
