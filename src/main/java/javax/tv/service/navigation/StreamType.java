/*
 * Type-safe enumeration with four predefined instances, compared by identity; the protected
 * constructor lets subclasses add more and rejects null names, so toString never returns null.
 */
package javax.tv.service.navigation;

/**
 * The kind of elementary stream carried by a service component.
 */
public class StreamType {

    public static final StreamType AUDIO = new StreamType("AUDIO");

    public static final StreamType DATA = new StreamType("DATA");

    public static final StreamType SUBTITLES = new StreamType("SUBTITLES");

    public static final StreamType VIDEO = new StreamType("VIDEO");

    private String m_szTypeName = null;

    protected StreamType(String name) {
        if (null == name) {
            throw new NullPointerException();
        }
        m_szTypeName = name;
    }

    public String toString() {
        return m_szTypeName;
    }
}
