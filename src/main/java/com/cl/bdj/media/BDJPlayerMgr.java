/*
 * Keeps one shared manager of players in three tables guarded by the instance monitor. Players
 * register when created, join their type's active list when activated, and take a numbered
 * resource slot per type. updatePlaybackStatus first passes each status to every active player and
 * then to the playback listeners. On a playback change it records the current playlist, so a
 * listener added later is told of it. The constructor runs once through getInstance and puts the
 * platform package first in JMF's prefix lists and in Java's URL handler property.
 */
package com.cl.bdj.media;

import com.cl.bdj.util.BDJTrace;

import java.util.Hashtable;
import java.util.Vector;

import javax.media.PackageManager;

/**
 * Keeps the players of the platform: those created, those active (holding a presentation
 * resource) by player type, and the holders of each resource. It hands the playback status the
 * player reports (SET_PLAYBACKSTATUS) to the active players and tells the playback listeners of
 * the playlist, play item and mark reached. Its construction, at engine start, joins the platform
 * to JMF and to Java's URL handlers.
 */
public class BDJPlayerMgr {

	/** JMF looks for <prefix>.media.protocol.*.DataSource and <prefix>.media.content.*.Handler */
	private static final String JMF_PACKAGE_PREFIX = "com.cl.bdj";

	/** Java finds <prefix>.<protocol>.Handler for a URL */
	private static final String URL_HANDLER_PACKAGE = "com.cl.bdj.media.protocol";

	private static final String URL_HANDLER_PROPERTY = "java.protocol.handler.pkgs";

	/**
	 * Created lazily by getInstance, which is synchronized, so only one instance is ever built and
	 * the prefixes are registered once.
	 */
	private static BDJPlayerMgr s_instance = null;

	/** Every player created and not yet closed */
	private Vector m_vecPlayers = new Vector();

	/** The active players, a Vector per player type; the latest activated comes first */
	private Hashtable m_htActivePlayers = new Hashtable();

	/** The holders of the resources: a Vector per player type, by resource id; null when free */
	private Hashtable m_htResources = new Hashtable();

	/** The BDJPlaybackLinister objects told of playlists, play items and marks */
	private Vector m_vecPlaybackListeners = new Vector();

	/** The playlist last reported played, -1 after it stopped */
	private int m_nCurrentPlayListId = -1;

	private BDJPlayerMgr() {
		registerPackagePrefixes();
	}

	public static synchronized BDJPlayerMgr getInstance() {
		if (null == s_instance) {
			s_instance = new BDJPlayerMgr();
		}
		return s_instance;
	}

	/***************************************************************************
	 * Players
	 **************************************************************************/

	public synchronized void registerPlayer(int nPlayerType,
			BDJJMFPlayerImpl player) {
		if (!m_vecPlayers.contains(player)) {
			m_vecPlayers.addElement(player);
		}
	}

	public synchronized void unregisterPlayer(int nPlayerType,
			BDJJMFPlayerImpl player) {
		m_vecPlayers.removeElement(player);
	}

	public synchronized void AddActivePlayer(int nPlayerType,
			BDJJMFPlayerImpl player) {
		Vector vecPlayers = getTypeVector(m_htActivePlayers, nPlayerType);
		// Removing first keeps each player once and moves a player that is activated again to the
		// front; e.g. [B, A] with A activated again becomes [A, B].
		vecPlayers.removeElement(player);
		vecPlayers.insertElementAt(player, 0);
	}

	public synchronized void RemoveActivePlayer(int nPlayerType,
			BDJJMFPlayerImpl player) {
		getTypeVector(m_htActivePlayers, nPlayerType).removeElement(player);
	}

	/**
	 * @return the active players of the type, the latest activated first; empty if none
	 */
	public synchronized BDJJMFPlayerImpl[] getActivePlayer(int nPlayerType) {
		Vector vecPlayers = getTypeVector(m_htActivePlayers, nPlayerType);
		// The copy is made under the monitor, so callers get a snapshot that later activation
		// changes do not touch.
		BDJJMFPlayerImpl[] players = new BDJJMFPlayerImpl[vecPlayers.size()];
		vecPlayers.copyInto(players);
		return players;
	}

	/**
	 * @return the active players of every type
	 */
	public synchronized BDJJMFPlayerImpl[] getAllActivePlayer() {
		Vector vecAll = new Vector();
		// Types come in Hashtable order, which is unspecified; only within a type is the
		// latest-first order kept.
		Object[] aTypes = m_htActivePlayers.values().toArray();
		for (int i = 0; i < aTypes.length; i++) {
			vecAll.addAll((Vector) aTypes[i]);
		}
		BDJJMFPlayerImpl[] players = new BDJJMFPlayerImpl[vecAll.size()];
		vecAll.copyInto(players);
		return players;
	}

	/**
	 * Gives the player the first free resource of its type.
	 * 
	 * @return the resource id
	 */
	public synchronized int getResource(int nPlayerType,
			BDJJMFPlayerImpl player) {
		// The index in the holder Vector is the resource id. A player that already holds a slot
		// gets the same id back; otherwise the first null slot is reused, and failing that a slot
		// is appended. Example: with holders [P1, null, P2], P3 asks, indexOf(P3) is -1, the null
		// at 1 is taken and P3 gets 1; a further P4 then gets 3.
		Vector vecHolders = getTypeVector(m_htResources, nPlayerType);
		int nResourceId = vecHolders.indexOf(player);
		if (-1 == nResourceId) {
			nResourceId = vecHolders.indexOf(null);
			if (-1 == nResourceId) {
				nResourceId = vecHolders.size();
				vecHolders.addElement(player);
			}
			else {
				vecHolders.setElementAt(player, nResourceId);
			}
		}
		return nResourceId;
	}

	public synchronized void releaseResource(int nPlayerType,
			BDJJMFPlayerImpl player) {
		Vector vecHolders = getTypeVector(m_htResources, nPlayerType);
		int nResourceId = vecHolders.indexOf(player);
		if (-1 != nResourceId) {
			// The slot is nulled, not removed, so other holders keep their ids and the next
			// getResource reuses the slot; releasing a player that holds nothing does nothing.
			vecHolders.setElementAt(null, nResourceId);
		}
	}

	/***************************************************************************
	 * Playback status
	 **************************************************************************/

	public synchronized void addPlaybackEventLinister(
			BDJPlaybackLinister listener) {
		if (!m_vecPlaybackListeners.contains(listener)) {
			m_vecPlaybackListeners.addElement(listener);
			// A listener added while a playlist plays learns which one
			if (-1 != m_nCurrentPlayListId) {
				// The listener is called while the manager's monitor is held.
				listener.updatePlayListChange(m_nCurrentPlayListId);
			}
		}
	}

	public synchronized void removePlaybackEventLinister(
			BDJPlaybackLinister listener) {
		m_vecPlaybackListeners.removeElement(listener);
	}

	/**
	 * The playlist being played has stopped: no playlist is current until the next one starts.
	 */
	public synchronized void notifyPlayListStop() {
		// Without this reset, addPlaybackEventLinister would tell a listener added after the stop
		// about the stopped playlist.
		m_nCurrentPlayListId = -1;
	}

	/**
	 * Hands a playback status the player reports (BDJInsideDef.BDJ_MEDIA_EVENT_*) to every active
	 * player, then tells the playback listeners of the playlist started (the third value of a
	 * playback change), the play item or the mark reached (the second value).
	 */
	public void updatePlaybackStatus(int nEvent, long lValue, long lType) {
		// getAllActivePlayer returns a copy, so this loop runs without the manager's lock and is
		// not disturbed if players are activated or removed meanwhile.
		BDJJMFPlayerImpl[] players = getAllActivePlayer();
		for (int i = 0; i < players.length; i++) {
			players[i].updatePlaybackStatus(nEvent, lValue, lType);
		}

		Object[] aListeners;
		// The playlist is recorded and the listeners are copied in one locked step. A listener
		// added at the same moment is therefore either in the copy or is told the new playlist by
		// addPlaybackEventLinister.
		synchronized (this) {
			if (BDJInsideDef.BDJ_MEDIA_EVENT_PLAYBACK_CHANGE == nEvent) {
				m_nCurrentPlayListId = (int) lType;
			}
			aListeners = m_vecPlaybackListeners.toArray();
		}

		// Listeners are called outside the lock on the copied array, so a listener that removes
		// itself during its call does not affect the loop.
		for (int i = 0; i < aListeners.length; i++) {
			BDJPlaybackLinister listener = (BDJPlaybackLinister) aListeners[i];
			// For a playback change the playlist id is lType, e.g.
			// (BDJ_MEDIA_EVENT_PLAYBACK_CHANGE, 0, 5) reports playlist 5. Play item and mark
			// events carry their number in lValue. Any other event reaches only the players.
			switch (nEvent) {
			case BDJInsideDef.BDJ_MEDIA_EVENT_PLAYBACK_CHANGE:
				listener.updatePlayListChange((int) lType);
				break;
			case BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_PALYITEM:
			case BDJInsideDef.BDJ_MEDIA_EVENT_PALYITEMCHANGE_REGULAR:
				listener.updatePlayItemChange((int) lValue);
				break;
			case BDJInsideDef.BDJ_MEDIA_EVENT_SKIP_MARK:
			case BDJInsideDef.BDJ_MEDIA_EVENT_MARKCHANGE_REGULAR:
				listener.updatePlayMarkChange((int) lValue);
				break;
			default:
				break;
			}
		}
	}

	/***************************************************************************
	 * Private Helpers
	 **************************************************************************/

	private static Vector getTypeVector(Hashtable htByType, int nPlayerType) {
		// A type seen for the first time gets an empty Vector stored, so callers never get null;
		// every caller holds the monitor, which this unsynchronized helper depends on.
		Integer key = new Integer(nPlayerType);
		Vector vec = (Vector) htByType.get(key);
		if (null == vec) {
			vec = new Vector();
			htByType.put(key, vec);
		}
		return vec;
	}

	/**
	 * Puts the platform's package prefix first in JMF's protocol and content prefix lists, so
	 * that Manager finds the platform's data sources and players (bd: playlists and sounds, file:
	 * sound clips), and adds the platform's URL handler package to the system property Java
	 * reads, so that a bd: URL opens a BDURLConnection.
	 */
	private static void registerPackagePrefixes() {
		// Inserting at index 0 makes JMF try the platform's packages before its defaults. The
		// contains check keeps the prefix from being added twice. The changed Vector is passed
		// back through the setter.
		Vector vecPrefixes = PackageManager.getProtocolPrefixList();
		if (!vecPrefixes.contains(JMF_PACKAGE_PREFIX)) {
			vecPrefixes.insertElementAt(JMF_PACKAGE_PREFIX, 0);
			PackageManager.setProtocolPrefixList(vecPrefixes);
		}

		vecPrefixes = PackageManager.getContentPrefixList();
		if (!vecPrefixes.contains(JMF_PACKAGE_PREFIX)) {
			vecPrefixes.insertElementAt(JMF_PACKAGE_PREFIX, 0);
			PackageManager.setContentPrefixList(vecPrefixes);
		}

		// The property is a '|'-separated list. A missing or empty value is replaced; otherwise
		// the package goes in front, e.g. "a.b" becomes "com.cl.bdj.media.protocol|a.b". The
		// presence test is a substring match.
		String strHandlers = System.getProperty(URL_HANDLER_PROPERTY);
		if (null == strHandlers || 0 == strHandlers.length()) {
			System.setProperty(URL_HANDLER_PROPERTY, URL_HANDLER_PACKAGE);
		}
		else if (-1 == strHandlers.indexOf(URL_HANDLER_PACKAGE)) {
			System.setProperty(URL_HANDLER_PROPERTY, URL_HANDLER_PACKAGE + "|"
					+ strHandlers);
		}
		BDJTrace.info("JMF prefixes: " + PackageManager.getProtocolPrefixList()
				+ " " + PackageManager.getContentPrefixList());
	}
}
