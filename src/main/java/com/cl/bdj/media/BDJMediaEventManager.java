/*
 * Keeps, for one player, a listener container per listener kind and the media times asked for.
 * Each post call becomes an event object handed to the container of its kind. The kind number used
 * by add, remove and post also selects, in MediaListenerContainer.iterate, the listener method
 * that receives the event. Listeners are stored wrapped in ListenerEntry, so removal finds them by
 * equals, and freeResource empties everything when the player is done.
 */
package com.cl.bdj.media;

import com.cl.bdj.media.control.BDJAngleControl;
import com.cl.bdj.media.control.BDJPlaybackControl;
import com.cl.bdj.media.control.BDJUOMaskTableControl;
import com.cl.bdj.util.BDJListenerContainer;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataStarvedEvent;
import javax.media.DeallocateEvent;
import javax.media.DurationUpdateEvent;
import javax.media.EndOfMediaEvent;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.MediaTimeSetEvent;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.RestartingEvent;
import javax.media.StartEvent;
import javax.media.StopAtTimeEvent;
import javax.media.StopByRequestEvent;
import javax.media.StopEvent;
import javax.media.StopTimeChangeEvent;
import javax.media.Time;
import javax.media.TransitionEvent;
import javax.tv.locator.Locator;
import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectFailedEvent;
import javax.tv.media.MediaSelectListener;
import javax.tv.media.MediaSelectSucceededEvent;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.PanningChangeEvent;
import org.bluray.media.PanningChangeListener;
import org.bluray.media.PiPStatusEvent;
import org.bluray.media.PiPStatusListener;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;
import org.davic.media.MediaTimeEvent;
import org.davic.media.MediaTimeEventListener;
import org.davic.media.MediaTimePositionChangedEvent;
import org.davic.media.ResourceWithdrawnEvent;
import org.dvb.media.SubtitleAvailableEvent;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitleNotAvailableEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;
import org.dvb.media.VideoFormatListener;

/**
 * The listeners of one player and of its controls, each kept with the xlet context it was added
 * from, and the events the player posts to them. Every event reaches its listeners on the event
 * queue of the listener's xlet.
 */
public class BDJMediaEventManager {

	/**
	 * The kinds double as indices into m_aContainers (11 slots) and as the case labels of iterate;
	 * a new kind needs both.
	 */
	private static final int CONTROLLER = 0;
	private static final int ANGLE = 1;
	private static final int GAIN = 2;
	private static final int MEDIA_SELECT = 3;
	private static final int MEDIA_TIME = 4;
	private static final int PANNING = 5;
	private static final int PIP_STATUS = 6;
	private static final int PLAYBACK = 7;
	private static final int SUBTITLE = 8;
	private static final int UO_MASK_TABLE = 9;
	private static final int VIDEO_FORMAT = 10;

	/** The player: the source of its controller and media select events */
	private BDJJMFPlayerImpl m_player;

	/** One listener container per listener kind, indexed by the kinds above */
	private MediaListenerContainer[] m_aContainers = new MediaListenerContainer[11];

	/** The media times asked for through addMediaTimeNotify, as MediaTimeNotify entries */
	private Vector m_vecMediaTimeNotify = new Vector();

	public BDJMediaEventManager(BDJJMFPlayerImpl player) {
		m_player = player;
		// Each container is told its kind, so its iterate knows which listener type to cast to.
		for (int i = 0; i < m_aContainers.length; i++) {
			m_aContainers[i] = new MediaListenerContainer(i);
		}
	}

	/***************************************************************************
	 * Listeners
	 **************************************************************************/

	public void addControllerListener(ControllerListener listener) {
		// Null listeners are ignored here and by every other add and remove.
		add(CONTROLLER, listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		remove(CONTROLLER, listener);
	}

	public void addAngleChangeListener(AngleChangeListener listener) {
		add(ANGLE, listener);
	}

	public void removeAngleChangeListener(AngleChangeListener listener) {
		remove(ANGLE, listener);
	}

	public void addGainChangeListener(GainChangeListener listener) {
		add(GAIN, listener);
	}

	public void removeGainChangeListener(GainChangeListener listener) {
		remove(GAIN, listener);
	}

	public void addMediaSelectListener(MediaSelectListener listener) {
		add(MEDIA_SELECT, listener);
	}

	public void removeMediaSelectListener(MediaSelectListener listener) {
		remove(MEDIA_SELECT, listener);
	}

	/**
	 * The listener gets a MediaTimeEvent with the event id each time playback reaches the media
	 * time.
	 */
	public void addMediaTimeNotify(MediaTimeEventListener listener,
			long lMediaTime, int nEventId) {
		// The listener joins the MEDIA_TIME container, and each call also adds a request entry.
		// One listener with two times gets an event at each, and the same time asked for twice
		// gives two events. Requests stay until freeResource, since nothing here removes one.
		add(MEDIA_TIME, listener);
		m_vecMediaTimeNotify.addElement(new MediaTimeNotify(listener,
				lMediaTime, nEventId));
	}

	public void addPanningChangeListener(PanningChangeListener listener) {
		add(PANNING, listener);
	}

	public void removePanningChangeListener(PanningChangeListener listener) {
		remove(PANNING, listener);
	}

	public void addPiPStatusListener(PiPStatusListener listener) {
		add(PIP_STATUS, listener);
	}

	public void removePiPStatusListener(PiPStatusListener listener) {
		remove(PIP_STATUS, listener);
	}

	public void addPlaybackControlListener(PlaybackListener listener) {
		add(PLAYBACK, listener);
	}

	public void removePlaybackControlListener(PlaybackListener listener) {
		remove(PLAYBACK, listener);
	}

	public void addSubtitleListener(SubtitleListener listener) {
		add(SUBTITLE, listener);
	}

	public void removeSubtitleListener(SubtitleListener listener) {
		remove(SUBTITLE, listener);
	}

	public void addUOMaskTableEventListener(UOMaskTableListener listener) {
		add(UO_MASK_TABLE, listener);
	}

	public void removeUOMaskTableEventListener(UOMaskTableListener listener) {
		remove(UO_MASK_TABLE, listener);
	}

	/**
	 * Video format listeners are only kept: the player has no video format events to post.
	 */
	public void addVideoFormatListener(VideoFormatListener listener) {
		add(VIDEO_FORMAT, listener);
	}

	public void removeVideoFormatListener(VideoFormatListener listener) {
		remove(VIDEO_FORMAT, listener);
	}

	/**
	 * Drops every listener; called when the player closes, after its last event.
	 */
	public void freeResource() {
		for (int i = 0; i < m_aContainers.length; i++) {
			// Each container is emptied entry by entry from the listener array it returns.
			Object[] listeners = m_aContainers[i].getEventListeners();
			for (int j = 0; j < listeners.length; j++) {
				// Each element is a stored ListenerEntry, so the cast holds.
				m_aContainers[i].remove((EventListener) listeners[j]);
			}
		}
		// The media time requests go too, so no later post reaches a dropped listener.
		m_vecMediaTimeNotify.removeAllElements();
	}

	/***************************************************************************
	 * Controller events
	 **************************************************************************/

	public void postTransitionEvent(int nPrevious, int nCurrent, int nTarget) {
		// Every controller event carries the player as its source, with the previous, current and
		// target states as given.
		post(CONTROLLER, new TransitionEvent(m_player, nPrevious, nCurrent,
				nTarget));
	}

	public void postRealizeCompleteEvent(int nPrevious, int nCurrent,
			int nTarget) {
		post(CONTROLLER, new RealizeCompleteEvent(m_player, nPrevious,
				nCurrent, nTarget));
	}

	public void postPrefetchCompleteEvent(int nPrevious, int nCurrent,
			int nTarget) {
		post(CONTROLLER, new PrefetchCompleteEvent(m_player, nPrevious,
				nCurrent, nTarget));
	}

	/**
	 * Start and stop events also carry a media time; StartEvent adds the time-base time as well.
	 */
	public void postStartEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime, Time timeBaseTime) {
		post(CONTROLLER, new StartEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime, timeBaseTime));
	}

	public void postStopEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime) {
		post(CONTROLLER, new StopEvent(m_player, nPrevious, nCurrent, nTarget,
				mediaTime));
	}

	public void postStopByRequestEvent(int nPrevious, int nCurrent,
			int nTarget, Time mediaTime) {
		post(CONTROLLER, new StopByRequestEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime));
	}

	public void postStopAtTimeEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime) {
		post(CONTROLLER, new StopAtTimeEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime));
	}

	public void postEndOfMediaEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime) {
		post(CONTROLLER, new EndOfMediaEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime));
	}

	public void postDataStarvedEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime) {
		post(CONTROLLER, new DataStarvedEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime));
	}

	public void postDeallocateEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime) {
		post(CONTROLLER, new DeallocateEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime));
	}

	public void postRestartingEvent(int nPrevious, int nCurrent, int nTarget,
			Time mediaTime) {
		post(CONTROLLER, new RestartingEvent(m_player, nPrevious, nCurrent,
				nTarget, mediaTime));
	}

	/**
	 * This DAVIC event also goes to the controller listeners.
	 */
	public void postMediaTimePositionChangedEvent(int nPrevious, int nCurrent,
			int nTarget, Time mediaTime) {
		post(CONTROLLER, new MediaTimePositionChangedEvent(m_player, nPrevious,
				nCurrent, nTarget, mediaTime));
	}

	public void postDurationUpdateEvent(Time duration) {
		post(CONTROLLER, new DurationUpdateEvent(m_player, duration));
	}

	public void postMediaTimeSetEvent(Time mediaTime) {
		post(CONTROLLER, new MediaTimeSetEvent(m_player, mediaTime));
	}

	public void postRateChangeEvent(float fRate) {
		post(CONTROLLER, new RateChangeEvent(m_player, fRate));
	}

	public void postStopTimeChangeEvent(Time stopTime) {
		post(CONTROLLER, new StopTimeChangeEvent(m_player, stopTime));
	}

	public void postResourceUnavailableEvent() {
		post(CONTROLLER, new ResourceUnavailableEvent(m_player));
	}

	/**
	 * ResourceWithdrawnEvent also goes to the controller listeners, like the JMF events.
	 */
	public void postResourceWithdrawnEvent() {
		post(CONTROLLER, new ResourceWithdrawnEvent(m_player));
	}

	public void postControllerClosedEvent() {
		post(CONTROLLER, new ControllerClosedEvent(m_player));
	}

	/***************************************************************************
	 * Control events
	 **************************************************************************/

	public void postAngleChangeEvent(BDJAngleControl control, int nAngle) {
		// The source is the angle control, not the player, as for the playback and UO mask events
		// below.
		post(ANGLE, new AngleChangeEvent(control, nAngle));
	}

	/**
	 * Gain, panning and PiP events arrive ready-made from the caller and pass through unchanged.
	 */
	public void postGainChagneEvent(GainChangeEvent event) {
		post(GAIN, event);
	}

	/**
	 * Selection events carry the player as source and the locators as given.
	 */
	public void postMediaSelectSucceededEvent(Locator[] selection) {
		post(MEDIA_SELECT, new MediaSelectSucceededEvent(m_player, selection));
	}

	public void postMediaSelectFailedEvent(Locator[] selection) {
		post(MEDIA_SELECT, new MediaSelectFailedEvent(m_player, selection));
	}

	/**
	 * Playback has reached a media time: each listener that asked for it gets its event.
	 */
	public void postMediaTimeEvent(long lMediaTime) {
		// The event here is the media time itself, boxed; the MEDIA_TIME case of iterate builds
		// one MediaTimeEvent per matching request.
		post(MEDIA_TIME, new Long(lMediaTime));
	}

	public void postPanningChangeEvent(PanningChangeEvent event) {
		post(PANNING, event);
	}

	public void postPiPStatusChange(PiPStatusEvent event) {
		post(PIP_STATUS, event);
	}

	public void postPlaybackMarkEvent(BDJPlaybackControl control, int nMarkId) {
		// Mark and play item events share the PLAYBACK kind; iterate tells them apart by class.
		post(PLAYBACK, new PlaybackMarkEvent(control, nMarkId));
	}

	public void postPlaybackPlayItemEvent(BDJPlaybackControl control,
			int nPlayItemId) {
		post(PLAYBACK, new PlaybackPlayItemEvent(control, nPlayItemId));
	}

	public void postSubtitleAvailableEvent() {
		// All four subtitle events share one kind and reach the same listener method.
		post(SUBTITLE, new SubtitleAvailableEvent(m_player));
	}

	public void postSubtitleNotAvailableEvent() {
		post(SUBTITLE, new SubtitleNotAvailableEvent(m_player));
	}

	public void postSubtitleSelectedEvent() {
		post(SUBTITLE, new SubtitleSelectedEvent(m_player));
	}

	public void postSubtitleNotSelectedEvent() {
		post(SUBTITLE, new SubtitleNotSelectedEvent(m_player));
	}

	public void postUOMaskedEvent(BDJUOMaskTableControl control, int nPosition) {
		post(UO_MASK_TABLE, new UOMaskedEvent(control, nPosition));
	}

	public void postUOMaskTableChangedEvent(BDJUOMaskTableControl control) {
		post(UO_MASK_TABLE, new UOMaskTableChangedEvent(control));
	}

	/***************************************************************************
	 * Private Helpers
	 **************************************************************************/

	private void add(int nKind, Object listener) {
		if (null != listener) {
			m_aContainers[nKind].put(new ListenerEntry(listener));
		}
	}

	private void remove(int nKind, Object listener) {
		if (null != listener) {
			// A fresh entry that wraps an equal listener is equal to the stored one, so it removes
			// that entry.
			m_aContainers[nKind].remove(new ListenerEntry(listener));
		}
	}

	private void post(int nKind, Object event) {
		// The container of the kind delivers the event; the cast to the listener type happens in
		// its iterate.
		m_aContainers[nKind].process(event);
	}

	/** A media time a listener asked to be told of, with the id of its event */
	private static class MediaTimeNotify {
		MediaTimeEventListener m_listener;
		long m_lMediaTime;
		/**
		 * The id that the listener's MediaTimeEvent carries.
		 */
		int m_nEventId;

		MediaTimeNotify(MediaTimeEventListener listener, long lMediaTime,
				int nEventId) {
			m_listener = listener;
			m_lMediaTime = lMediaTime;
			m_nEventId = nEventId;
		}
	}

	/**
	 * A listener as the listener containers keep it: JMF's listeners are no EventListeners. Two
	 * entries are equal when their listeners are.
	 */
	private static class ListenerEntry implements EventListener {
		Object m_listener;

		ListenerEntry(Object listener) {
			m_listener = listener;
		}

		public boolean equals(Object o) {
			// Equality and hash both follow the wrapped listener, so they stay consistent; add and
			// remove never wrap null.
			return (o instanceof ListenerEntry)
					&& m_listener.equals(((ListenerEntry) o).m_listener);
		}

		public int hashCode() {
			return m_listener.hashCode();
		}
	}

	/** Hands an event of one kind to a listener of that kind, on the listener's event queue */
	private class MediaListenerContainer extends BDJListenerContainer {

		private int m_nKind;

		/**
		 * The kind is fixed per container, so one container never mixes listener types.
		 */
		MediaListenerContainer(int nKind) {
			m_nKind = nKind;
		}

		public void iterate(EventListener entry, Object event) {
			// The entry is unwrapped; the typed add methods make the cast for each kind hold.
			Object listener = ((ListenerEntry) entry).m_listener;
			switch (m_nKind) {
			// Every controller event, whatever its class, goes to controllerUpdate.
			case CONTROLLER:
				((ControllerListener) listener)
						.controllerUpdate((ControllerEvent) event);
				break;
			case ANGLE:
				((AngleChangeListener) listener)
						.angleChange((AngleChangeEvent) event);
				break;
			case GAIN:
				((GainChangeListener) listener)
						.gainChange((GainChangeEvent) event);
				break;
			// Succeeded and failed selections both go to selectionComplete.
			case MEDIA_SELECT:
				((MediaSelectListener) listener)
						.selectionComplete((MediaSelectEvent) event);
				break;
			case MEDIA_TIME:
				// Example: after addMediaTimeNotify(L, 5000, 7) and addMediaTimeNotify(L, 9000,
				// 8), posting 5000 gives L one event with id 7 and posting 9000 gives one with id
				// 8; other times give nothing.
				long lMediaTime = ((Long) event).longValue();
				// An array copy of the requests, so entries added while events go out do not
				// disturb the loop.
				Object[] aNotify = m_vecMediaTimeNotify.toArray();
				for (int i = 0; i < aNotify.length; i++) {
					MediaTimeNotify notify = (MediaTimeNotify) aNotify[i];
					// The listener is matched by identity here, not by equals as in ListenerEntry,
					// and the time by exact equality.
					if ((notify.m_listener == listener)
							&& (notify.m_lMediaTime == lMediaTime)) {
						((MediaTimeEventListener) listener)
								.receiveMediaTimeEvent(new MediaTimeEvent(
										m_player, lMediaTime, notify.m_nEventId));
					}
				}
				break;
			case PANNING:
				((PanningChangeListener) listener)
						.panningChange((PanningChangeEvent) event);
				break;
			case PIP_STATUS:
				((PiPStatusListener) listener)
						.piPStatusChange((PiPStatusEvent) event);
				break;
			case PLAYBACK:
				// Any PLAYBACK event that is not a mark event is taken as a play item event.
				if (event instanceof PlaybackMarkEvent) {
					((PlaybackListener) listener)
							.markReached((PlaybackMarkEvent) event);
				}
				else {
					((PlaybackListener) listener)
							.playItemReached((PlaybackPlayItemEvent) event);
				}
				break;
			case SUBTITLE:
				((SubtitleListener) listener)
						.subtitleStatusChanged((EventObject) event);
				break;
			case UO_MASK_TABLE:
				// Likewise, any event here that is not a UOMaskedEvent is taken as a table change.
				if (event instanceof UOMaskedEvent) {
					((UOMaskTableListener) listener)
							.receiveUOMaskedEvent((UOMaskedEvent) event);
				}
				else {
					((UOMaskTableListener) listener)
							.receiveUOMaskTableChangedEvent((UOMaskTableChangedEvent) event);
				}
				break;
			default:
				// The VIDEO_FORMAT kind falls here.
				break;
			}
		}
	}
}
