/*
 * Type-safe enumeration: the three shared instances are the known values, compared by identity,
 * and toString returns the name given at construction. The protected constructor lets subclasses
 * add values and throws NullPointerException for a null name, so toString never returns null.
 */
package javax.tv.service;

/**
 * The reasons an asynchronous SI retrieval can fail, reported through SIRequestor.
 */
public class SIRequestFailureType {

    // the request was canceled
    public static final SIRequestFailureType CANCELED = new SIRequestFailureType("CANCELED");

    // the requested data is not available
    public static final SIRequestFailureType DATA_UNAVAILABLE = new SIRequestFailureType("DATA_UNAVAILABLE");

    // the reason is not known
    public static final SIRequestFailureType UNKNOWN = new SIRequestFailureType("UNKNOWN");

    private String m_szTypeName = null;

    protected SIRequestFailureType(String name) {
        if ( name == null ) {
            throw new NullPointerException();
        }
        m_szTypeName = name;
    }

    public String toString() {
        return m_szTypeName;
    }
}
