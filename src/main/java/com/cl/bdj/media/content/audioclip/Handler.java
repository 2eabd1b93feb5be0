package com.cl.bdj.media.content.audioclip;

import com.cl.bdj.media.BDJAudioClipPlayer;

/**
 * The player JMF's Manager creates for the "audioclip" content of a bd: sound locator or a file:
 * sound clip.
 */
public class Handler extends BDJAudioClipPlayer {
}
