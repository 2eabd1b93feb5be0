package org.davic.resources;

/**
 * A resource as an application holds it.
 */
public interface ResourceProxy {

	/**
	 * Returns the client that holds the resource.
	 * @return the holding client, or null.
	 */
	ResourceClient getClient();
}
