/*
 * Plays one sound clip through a javax.media Player, created from a file name, a URL or raw bytes.
 * Each load disposes of the previous player first. play and loop register a listener that, at end
 * of media, either rewinds and restarts for looping or calls stop. stop removes that listener, so
 * a stopped clip does not restart.
 */
package org.havi.ui;

import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.media.BDJAudioClipPlayer;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.IncompatibleSourceException;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.Time;

public class HSound
{

	private Player m_player;

	private MediaControllerListenerImp m_playerListener = new MediaControllerListenerImp();
	private boolean m_isLooping = false;

	public void load(String fileName) throws IOException, SecurityException
	{

		dispose();

		// A leading separator is stripped so the name can be matched both with and without it.
		if (fileName.startsWith(File.separator))
		{
			fileName = fileName.substring(1);
		}

		String bdmv = BDJVFSHelper.getInstance().getStorageRoot(1);
		String disk = BDJVFSHelper.getInstance().getStorageRoot(2);
		String sdcard = BDJVFSHelper.getInstance().getStorageRoot(3);
		// paths below a storage root are absolute, others are resolved against the working directory
		if ((null != bdmv && ((File.separator + fileName).startsWith(bdmv) || fileName.startsWith(bdmv)))
				|| (null != disk && ((File.separator + fileName).startsWith(disk)
						|| fileName.startsWith(disk)))
				|| (null != sdcard && ((File.separator + fileName).startsWith(sdcard)
						|| fileName.startsWith(sdcard))))
		{
			// The separator is restored so the URL path is absolute under the root.
			fileName = File.separator + fileName;
		}
		else
		{
			fileName = "//" + new File(fileName).getAbsolutePath();
		}

		load(new URL("file:" + fileName));
	}

	public void load(URL url) throws IOException, SecurityException
	{
		dispose();

		try
		{
			m_player = Manager.createPlayer(url);
		}
		catch (NoPlayerException npe)
		{
			// NoPlayerException is rethrown as an IOException, with the original as its cause.
			IOException ioe = new IOException();
			ioe.initCause(npe);
			throw ioe;
		}
	}

	public void set(byte[] soundData) throws IncompatibleSourceException
	{

		if (soundData == null)
		{
			throw new IllegalArgumentException();
		}

		dispose();

		// dispose has just cleared m_player, so a player is always created here from that literal
		// name before the bytes are attached.
		if (m_player == null)
		{
			try
			{
				load("AUDIO_SOURCE_SETTING");
			}
			catch (IOException ioe)
			{
				throw new IllegalArgumentException(ioe.getMessage());
			}
		}

		m_player.stop();

		// The bytes are applied only when the player is a BDJAudioClipPlayer; other players keep
		// their loaded source.
		if (m_player instanceof BDJAudioClipPlayer)
		{
			((BDJAudioClipPlayer) m_player).setSourceByte(soundData);
		}
	}

	public void play()
	{
		if (m_player != null)
		{
			m_isLooping = false;
			m_player.addControllerListener(m_playerListener);
			m_player.start();
		}
	}

	public void stop()
	{
		if (m_player != null)
		{
			m_player.removeControllerListener(m_playerListener);
			m_player.stop();
		}
	}

	public void loop()
	{
		if (m_player != null)
		{
			m_isLooping = true;
			m_player.addControllerListener(m_playerListener);
			m_player.start();
		}
	}

	public void dispose()
	{
		if (m_player != null)
		{
			m_player.removeControllerListener(m_playerListener);
			m_player.stop();
			m_player.close();
			m_player = null;
		}
	}

	private class MediaControllerListenerImp implements ControllerListener
	{

		public void controllerUpdate(ControllerEvent event)
		{
			// Only end of media is handled: looping rewinds to time 0 and starts again, otherwise
			// the listener is removed and the player stopped.
			if (event instanceof EndOfMediaEvent)
			{
				if (m_isLooping)
				{
					m_player.setMediaTime(new Time(0L));
					m_player.start();
				}
				else
				{
					stop();
				}
			}
		}
	}

}
