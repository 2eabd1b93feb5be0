/*
 * Permission checked by VFSManager.getInstance; implies accepts any other VFSPermission, whatever
 * its name or actions.
 */
package org.bluray.vfs;

public class VFSPermission extends java.security.BasicPermission {
	private static final long serialVersionUID = 1478220505445292584L;

	public VFSPermission(String name) {
		super(name);

	}

	public VFSPermission(String name, String actions) {
		super(name, actions);

	}

	public boolean implies(java.security.Permission permission) {
		if (permission instanceof org.bluray.vfs.VFSPermission)
			return true;
		else
			return false;

	}

}
