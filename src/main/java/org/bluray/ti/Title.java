package org.bluray.ti;

import javax.tv.service.Service;

/**
 * Title.java<br>
 * A title of the disc, presented as a <code>Service</code>.
 */
public interface Title extends Service {
	/**
	 * Returns the playlists that may be played as part of the title.
	 * @return PlayList[]
	 */
	public PlayList[] getPlayLists();

	/**
	 * Returns whether the title has an autoplay playlist.
	 * @return boolean
	 */
	public boolean hasAutoPlayList();
}
