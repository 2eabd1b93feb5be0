/*
 * Stateless org.bluray.ti.Disc with only a no-argument constructor.
 */
package com.cl.bdj.titleinfo;

import org.bluray.ti.Disc;

/**
 * The disc currently in the player, as DiscManager.getCurrentDisc returns it.
 */
public class DiscImp implements Disc {

	public DiscImp() {
	}
}
