/*
 * Same named-constant pattern as ServiceType, with no predefined values; the constructor throws
 * NullPointerException for a null name, so toString never returns null.
 */
package javax.tv.service.navigation;

/**
 * The kind of delivery system a service or transport comes from. Subclasses (such as
 * org.bluray.ti.DeliverySystemType) define the values.
 */
public class DeliverySystemType {

    private String m_szTypeName = null;

    protected DeliverySystemType(String name) {
        if (null == name) {
            throw new NullPointerException();
        }
        m_szTypeName = name;
    }

    public String toString() {
        return m_szTypeName;
    }
}
