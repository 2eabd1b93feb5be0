/*
 * Extensible type-safe enumeration: subclasses create named instances through the protected
 * constructor, which rejects null, and toString returns that name.
 */
package javax.tv.service;

/**
 * The kind of a service. Subclasses (such as org.bluray.ti.TitleType) define the values.
 */
public class ServiceType {

    private String m_szTypeName = null;

    protected ServiceType(String name) {
        if ( name == null ) {
            throw new NullPointerException();
        }
        m_szTypeName = name;
    }

    public String toString() {
        return m_szTypeName;
    }
}
