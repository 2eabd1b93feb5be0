/*
 * BasicPermission subclass with no actions argument, so only the name, passed unchanged to
 * BasicPermission, tells permissions apart.
 */
package org.dvb.user;

import java.security.BasicPermission;

/**
 * Permission to read ("read") or write ("write") user preferences.
 */
public class UserPreferencePermission extends BasicPermission {

	public UserPreferencePermission(String name) {
		super(name);
	}

	private static final long serialVersionUID = 1L;
}
