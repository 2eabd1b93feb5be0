package com.cl.bdj.media.content.playlist;

import com.cl.bdj.media.BDJPlayListPlayer;

/**
 * The player JMF's Manager creates for the "playlist" content of a bd: playlist locator.
 */
public class Handler extends BDJPlayListPlayer {
}
