/*
 * Names a service context permission by a name and an action string, keeping its own copies beside
 * the superclass fields, and matches them in implies with "*" as a wildcard for either part.
 */
package javax.tv.service.selection;

import java.security.BasicPermission;
import java.security.Permission;

public final class ServiceContextPermission extends BasicPermission
{

    public ServiceContextPermission(String name, String actions)
    {
        super(name, actions);
        // BasicPermission itself rejects a null name before this line runs, so this check matters
        // chiefly for a null action.
        if (name == null || actions == null)
        {
        	throw new NullPointerException();
        }
        m_szName = name;
        m_szAction = actions;
    }

    public boolean implies(Permission permission)
    {
    	if (permission == null)
    	{
    		throw new NullPointerException();
    	}
    	
    	boolean responseValue = false;
    	if (permission instanceof ServiceContextPermission)
    	{
    		ServiceContextPermission perm = (ServiceContextPermission)permission;

            // Each part matches when this side holds "*" or exactly the same string; a wildcard on
            // the other side does not count, so ("a", "b") does not imply ("*", "b").
            if (((m_szName.equals("*")) || (m_szName.equals(perm.m_szName))) &&
                ((m_szAction.equals("*")) || (m_szAction.equals(perm.m_szAction))))
            {
                responseValue = true;
            }        		
    	}
        return responseValue;
    }

    public int hashCode()
    {
        // A constant hash keeps instances that are equal hashing alike, and every instance lands
        // in the same hash bucket.
        return 0;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof ServiceContextPermission)
        {
        	ServiceContextPermission perm = (ServiceContextPermission) obj;
        	if (m_szName.equals(perm.m_szName)
        	        && m_szAction.equals(perm.m_szAction))
        	{
        	    return true;
        	}
        }
        return false;
    }

    public String getActions()
    {
        return m_szAction;
    }

    private String m_szName = null;
    private String m_szAction = null;

    private static final long serialVersionUID = -6407064365593321726L;
}
