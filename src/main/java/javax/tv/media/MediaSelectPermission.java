package javax.tv.media;

import java.io.Serializable;
import java.security.Permission;

import javax.tv.locator.Locator;

/**
 * The<b>MediaSelectPermission</b> class is for getting permission to make s<code>MediaSelectControl.select()</code>
 * call in restricted situations.
 * 
 *
 *
 * @see MediaSelectControl
 */

public final class MediaSelectPermission extends Permission implements Serializable {
    /**
     * Serial version UID, which facilitates persistence.
     */
    private static final long serialVersionUID = -2961299426282871439L;

    /**
     * The locator selected which is granted permission, or "*" which is unrestricted selection.
     */
    String m_locator;

    /**
     * Creates a new MediaSelectPermission instance with the given locator.
     * The locator should be an instance of Locator on a target.
     * There is no need to provide a list of actions; the syntax, however, should be retained
     * for compatibility with <code>Permissions</code> class. In the event that there is a list of
     * actions the <code>getactions</code> method will ignore them.
     *
     * @param in_locator the external form of the locator, or "*" for any locator
     * @param in_actions ignored
     * @exception NullPointerException if <code>in_locator</code> is null
     */
    public MediaSelectPermission(String in_locator, String in_actions) {
        // The permission name is always this fixed class name. The locator is kept in m_locator,
        // not in getName().
        super("javax.tv.media.MediaSelectPermission");
        // The check follows super because a constructor must call super first.
        if (in_locator == null) 
            throw new NullPointerException("locator is null");
        m_locator = in_locator;
    }

    /**
     * Creates a MediaSelectPermission instance with the given locator.
     * The permission will only allow selection of this locator.
     * The <code>null</code> as input parameter means "any" locator will be allowed
     * (a wildcard locator).
     *
     * @param in_locator the locator to allow, or null for any locator
     */
    public MediaSelectPermission(Locator in_locator) {
        super("javax.tv.media.MediaSelectPermission");
        // A null Locator becomes the wildcard "*". This matches a String constructor given "*", so
        // both compare the same.
        if (in_locator == null) 
            m_locator = "*";
        else
            m_locator = in_locator.toExternalForm();
    }

    /**
     * Returns an empty action list since this class does not use actions.
     *
     * @return empty <tt>string</tt>.
     */
    public String getActions() {
        // in_actions is never stored, so the action list is always empty.
        return "";
    }

    /**
     * Checks two MediaSelectPermission objects for equality. Returns <tt>true</tt> if the locator
     * strings are equal, otherwise <tt>false</tt>. A wildcard (<code>"*"</code>) equals only another wildcard.
     *
     * @param o The object to test for equality with this object.
     * @return true if the MediaSelectPermission objects are equal; false otherwise.
     */
    public boolean equals(Object o) {
        if (o instanceof MediaSelectPermission) {
            MediaSelectPermission rhs = (MediaSelectPermission) o;

            // A "*" permission equals only another "*" permission. Wildcard matching of specific
            // locators is handled by implies().
            return m_locator.equals(rhs.m_locator);
        } else
            return false;
    }

    /**
     * Tests if this permission implies the permission supplied. If the permission is
     * an instance of MediaSelectPermission and this object equals it, or if the
     * selected locator is a wildcard "*", <tt>true</tt> is returned;
     * otherwise <tt>false</tt> is returned.
     *
     * @param in_permission the permission to check
     * @return whether this permission implies the given one
     * @throws NullPointerException if <code>in_permission</code> is null
     */
    public boolean implies(Permission in_permission) {
        if (in_permission == null)
            throw new NullPointerException("permission is null");
        // A Permission of any other type is never implied, even by a wildcard.
        if (in_permission instanceof MediaSelectPermission) {
            if (this.equals(in_permission))
                return true;
            if ("*".equals(m_locator))
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * @return the hash code of the locator string, or 0 if it is null
     */
    public int hashCode() {
        // The hash comes from the locator string alone, so permissions with equal locator strings
        // hash equally.
        if (m_locator == null)
            return 0;
        else
            return m_locator.hashCode();
    }
}
