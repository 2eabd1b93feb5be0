package org.bluray.ti;

import javax.tv.service.SIElement;
import javax.tv.service.SIRetrievable;

/**
 * PlayList.java<br>
 * A playlist of the disc.
 */
public interface PlayList extends SIElement, SIRetrievable {
	/**
	 * Returns the file name of the playlist, without the .mpls suffix.
	 * @return String
	 */
	public String getFileName();

	/**
	 * Returns the id of the playlist.
	 * @return int
	 */
	public int getId();

	/**
	 * Returns the play items of the playlist.
	 * @return PlayItem[]
	 */
	public PlayItem[] getPlayItems();
}
