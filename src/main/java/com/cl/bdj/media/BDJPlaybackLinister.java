package com.cl.bdj.media;

/**
 * this interface defines the functions that JMFPlayer need to implement while
 * playing PlayList. BDJJMFPlayer must execute those functions while these
 * events triggered.
 * 
 * 
 */
public interface BDJPlaybackLinister {
	/**
	 * Each callback receives the id of the mark, item or PlayList just reached.
	 */
	public void updatePlayMarkChange(int markID);
	public void updatePlayItemChange(int itemID);
	public void updatePlayListChange(int listID);
}
