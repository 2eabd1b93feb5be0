/*
 * A basic permission for controlling applications, where every instance implies and equals every
 * other regardless of target name, and actions are always reported as null.
 */
package org.dvb.application;

import com.cl.bdj.util.BDJAssert;

import java.security.BasicPermission;
import java.security.Permission;

/**
  * Permission for controlling applications.
  */
public final class AppsControlPermission extends BasicPermission {
	private static final long serialVersionUID = 4003360685455291075L;

	public AppsControlPermission() {
		super("org.dvb.application.AppsControlPermission");
	}

	/**
	 * An empty target becomes the class's full name, and a non-null actions string triggers the
	 * assertion.
	 */
	public AppsControlPermission(String target, String actions) {
		super(checkName(target));

		if (actions != null) {
			BDJAssert.doAssert(false, "invalid constructor parameter");
		}
	}

	public String getActions() {
		return null;
	}

	public boolean implies(Permission p) {
		return p instanceof AppsControlPermission;
	}
	
	public boolean equals(Object obj) {
		return obj instanceof AppsControlPermission;
	}
	
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * For example, "" becomes "org.dvb.application.AppsControlPermission", while any other name is
	 * returned unchanged.
	 */
	private static String checkName(String name) {
		if (name.length() == 0) {
			name = "org.dvb.application.AppsControlPermission";
		}
		return name;
	}

}
