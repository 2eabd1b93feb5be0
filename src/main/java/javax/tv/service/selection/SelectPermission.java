/*
 * Represents a selection right as a locator string plus an action string, with "*" in either part
 * acting as a wildcard in implies. Both constructors normalise the locator into m_szLocator.
 * equals, hashCode and implies use only that locator and the action, not the name passed to the
 * superclass, which is always the fixed string "SelectPermission".
 */
package javax.tv.service.selection;

import java.security.Permission;

import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public final class SelectPermission extends Permission
{        
    public SelectPermission(Locator service, String szAction)
    {
        super("SelectPermission");
        // The action is checked first, so a null action throws even when the locator is also null.
        if (szAction == null)
        {
            throw new NullPointerException();
        }
        // A null locator is stored as "*", so this permission matches any locator in implies.
        if (service == null)
        {
            m_szLocator = "*";
        }
        else
        {
            m_szLocator = service.toExternalForm();
        }

        m_szAction = szAction;
    }

    public SelectPermission(String name, String actions)
    {
        super("SelectPermission");
        if (actions == null)
        {
            throw new NullPointerException();
        }
        if (name == "*")
        {
            m_szLocator = "*";
        }
        else
        {
            // Parsing the name as a BDLocator and keeping its external form lets two spellings of
            // the same locator compare equal; text that does not parse is kept exactly as given.
            try
            {
                m_szLocator = (new BDLocator(name)).toExternalForm();
            }
            catch (InvalidLocatorException e)
            {
                m_szLocator = name;
            }
        }
        m_szAction = actions;
    }

    public int hashCode()
    {
        // getName() is the same for every instance, so only the action varies the hash; instances
        // that are equal share an action and therefore hash alike.
        return getName().hashCode() ^ m_szAction.hashCode();
    }
    
    public boolean equals(Object obj)
    {
        boolean responseValue = false;
        if (obj instanceof SelectPermission)
        {
            SelectPermission permission = (SelectPermission)obj;
            boolean equalsActions = m_szAction.equals(permission.m_szAction);
            boolean equalsLocator = m_szLocator.equals(permission.m_szLocator);
            responseValue = (equalsActions) && (equalsLocator);
        }
        return responseValue;
    }
        
    public String getActions()
    {
        return m_szAction;
    }
    

    public boolean implies(Permission permission)
    {
        if (permission == null)
        {
            throw new NullPointerException();
        }

        boolean responseValue = false;
        if (permission instanceof SelectPermission)
        {
            SelectPermission perm = (SelectPermission)permission;
            // Both parts must match, and only this side's "*" counts as a wildcard; for example
            // ("*", "x") implies (L, "x") for any locator L but not (L, "y").
            if (((m_szLocator.equals("*")) || (m_szLocator.equals(perm.m_szLocator))) &&
                ((m_szAction.equals("*")) || (m_szAction.equals(perm.m_szAction))))
            {
                responseValue = true;
            }
        }

        return responseValue;
    }
    
    
    private String m_szAction = null;
    private String m_szLocator = null;
    private static final long serialVersionUID = -7399536598565230661L;
}
