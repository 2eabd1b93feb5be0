/*
 * Read-only view of an application: its ID, type, service binding, startability, icon and named
 * properties.
 */
package org.dvb.application;

/**
 * The attributes of an application of the applications database.
 */
public interface AppAttributes {
	public AppID getIdentifier();

	public int getType();

	public boolean getIsServiceBound();

	public boolean isStartable();

	public AppIcon getAppIcon();

	public Object getProperty(String index);
}
