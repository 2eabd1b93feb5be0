package org.bluray.ti;

import javax.tv.service.SIElement;
import javax.tv.service.SIRetrievable;
import javax.tv.service.navigation.ServiceComponent;

/**
 * PlayItem.java<br>
 * A play item of a playlist.
 */
public interface PlayItem extends SIElement, SIRetrievable {
	/**
	 * Returns the components of the play item.
	 * @return ServiceComponent[]
	 */
	public ServiceComponent[] getComponents();
}
