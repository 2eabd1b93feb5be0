package org.davic.resources;

/**
 * Implemented by the holders of a resource, which a resource server may ask to give it up.
 */
public interface ResourceClient {

	/**
	 * Asks the client to release the resource.
	 * @param proxy the proxy of the resource asked for.
	 * @param requestData data of the request, may be null.
	 * @return true if the client agrees to release the resource.
	 */
	boolean requestRelease(ResourceProxy proxy, Object requestData);
}
