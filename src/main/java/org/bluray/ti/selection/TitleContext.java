package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

/**
 * TitleContext.java<br>
 * The service context that presents the titles of the disc.
 */
public interface TitleContext extends ServiceContext {
	/**
	 * Starts the presentation of a title.
	 * @param title the title to start
	 * @param flushPlane true if the plane should be flushed before the call returns
	 */
	public void start(Title title, boolean flushPlane) throws SecurityException;
}
