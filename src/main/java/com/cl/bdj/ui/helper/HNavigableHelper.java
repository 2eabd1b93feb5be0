/*
 * Holds the navigation and focus state that an HNavigable HVisible delegates to it: a map from key
 * code to neighbour, the focus gain and loss sounds, and a multicast chain of HFocusListeners.
 * processHFocusEventHelper updates the focused bit of the component's interaction state. It then
 * hands gain and loss events to postFocusEvent, which wraps each one in an HFocusEventObject and
 * queues it on an xlet context's BDJEventQueue. The queued object reads the listener chain only
 * when it is dispatched.
 */
package com.cl.bdj.ui.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.havi.ui.HEventMulticaster;
import org.havi.ui.HNavigable;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HSound;
import org.havi.ui.HVisible;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HRcEvent;

public class HNavigableHelper
{
	private final HVisible m_component;
	private Map m_navigationMap; // Integer -> HNavigable

	/**
	 * Chain built by HEventMulticaster; it is null while no listener is registered, which
	 * postFocusEvent and callEvent both take as nothing to deliver.
	 */
	private HFocusListener m_focusListener;

	private HSound m_gainFocusSound;
	private HSound m_lostFocusSound;

	public HNavigableHelper(HVisible component)
	{
		if(component instanceof HNavigable == false)
		{
			throw new IllegalArgumentException("component do not have HNavigable interface");
		}

		m_component = component;

		m_navigationMap = new HashMap();

		m_gainFocusSound = null;
		m_lostFocusSound = null;
	}

	/**
	 * Returns null, not an empty array, when no move was set, and otherwise the keys in HashMap
	 * order. A key set to a null neighbour is still listed: setFocusTraversal(null, null, null,
	 * null) yields four keys, while getMove returns null for each.
	 */
	public int[] getNavigationKeys()
	{
		Set keySet = m_navigationMap.keySet();
		if(keySet.isEmpty())
		{
			return null;
		}

		int[] keyArray = new int[keySet.size()];
		Iterator iterator = keySet.iterator();
		int index = 0;
		while(iterator.hasNext())
		{
			keyArray[index] = ((Integer)iterator.next()).intValue();
			index++;
		}

		return keyArray;
	}

	/**
	 * Returns the new interaction state; a focus gain or loss is applied to the component before
	 * its listeners are told (they run on another thread), and the caller sets it again.
	 */
	public int processHFocusEventHelper(HFocusEvent event)
	{
		int id = event.getID();
		int interactionState = m_component.getInteractionState();

		switch (id)
		{
			case HFocusEvent.FOCUS_GAINED:
			{
				// Example: a state of 0 becomes FOCUSED_STATE_BIT; FOCUS_LOST below clears only
				// that bit and keeps the others.
				interactionState |= HVisible.FOCUSED_STATE_BIT;
				// The state is written before the event is queued, so listeners that read the
				// component on dispatch see the new state.
				HPrivateInterface.setInteractionState(m_component, interactionState);
				postFocusEvent(event);

				break;
			}
			case HFocusEvent.FOCUS_LOST:
			{
				interactionState &= (~HVisible.FOCUSED_STATE_BIT);
				HPrivateInterface.setInteractionState(m_component, interactionState);
				postFocusEvent(event);

				break;
			}
			// Developer initiated focus change/transfer
			case HFocusEvent.FOCUS_TRANSFER:
			{
				// This branch does not call setInteractionState, so only the returned value
				// carries the focused bit.
				interactionState |= HVisible.FOCUSED_STATE_BIT;

				m_component.requestFocus();

				break;
			}
			default:
			{
				throw new IllegalArgumentException("HFocusEvent with unknown event ID");
			}
		}

		return interactionState;
	}

	private void postFocusEvent(HFocusEvent event)
	{
		if(m_focusListener == null)
		{
			return;
		}

		Component eventSourceCompo = (Component)event.getSource();
		// A null source drops the event without queueing it.
		if(eventSourceCompo == null)
		{
			return;
		}

		MainXletContext eventContext = HPrivateInterface.getComponentXletContext(eventSourceCompo);
		MainXletContext componentContext = HPrivateInterface.getComponentXletContext(m_component);
		// When the source belongs to another xlet context, or to none, the event still goes out on
		// the caller's current context; it is dropped only if there is no current context.
		if(eventContext == null || eventContext != componentContext)
		{
			BDJTrace.trace("wrong context, HActionEvent ignored");

			eventContext = MainXletContext.getCurrentContext();
			if(eventContext == null)
			{
				return;
			}
		}

		HFocusEventObject eventObject = new HFocusEventObject(event);
		BDJEventQueue eventQueue = eventContext.getEventQueue();
		eventQueue.postEvent(eventObject);
	}

	/**
	 * @implNote In this implementation, the event is fired not here
	 */
	public void addHFocusListener(HFocusListener listener)
	{
		m_focusListener = HEventMulticaster.add(m_focusListener, listener);
	}

	public void removeHFocusListener(HFocusListener listener)
	{
		m_focusListener = HEventMulticaster.remove(m_focusListener, listener);
	}

	public HSound getGainFocusSound()
	{
		return m_gainFocusSound;
	}

	public HSound getLoseFocusSound()
	{
		return m_lostFocusSound;
	}

	public void setGainFocusSound(HSound sound)
	{
		m_gainFocusSound = sound;
	}

	public void setLoseFocusSound(HSound sound)
	{
		m_lostFocusSound = sound;
	}

	/**
	 * Looks up by boxed key; returns null both for a key never set and for one set to null.
	 */
	public HNavigable getMove(int keyCode)
	{
		Integer key = new Integer(keyCode);
		return (HNavigable)m_navigationMap.get(key);
	}

	public void setMove(int keyCode, HNavigable neighbour)
	{
		Integer key = new Integer(keyCode);
		m_navigationMap.put(key, neighbour);
	}

	public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right)
	{
		setMove(HRcEvent.VK_UP, up);
		setMove(HRcEvent.VK_DOWN, down);
		setMove(HRcEvent.VK_LEFT, left);
		setMove(HRcEvent.VK_RIGHT, right);
	}

	/**
	 * Answers from AWT focus, not from the FOCUSED_STATE_BIT kept in the interaction state.
	 */
	public boolean isSelected()
	{
		return m_component.hasFocus();
	}

	// -----------------------------------------------------------
	// some private inline classes

	private class HFocusEventObject implements BDJUserEventObject
	{
		/**
		 * Cleared after dispatch or release, so the queued object keeps no reference to the event.
		 */
		HFocusEvent m_event = null;

		public HFocusEventObject(HFocusEvent event)
		{
			m_event = event;
		}

		public void callEvent()
		{
			int id = m_event.getID();
			// Read at dispatch time, not when queued: a listener removed after posting is not
			// called.
			HFocusListener listener = m_focusListener;
			if(listener == null)
			{
				m_event = null;
				return;
			}

			if(id == HFocusEvent.FOCUS_GAINED)
			{
				listener.focusGained(m_event);
			}
			else if(id == HFocusEvent.FOCUS_LOST)
			{
				listener.focusLost(m_event);
			}
			else
			{
				BDJTrace.trace("unknown event type: " + m_event);
			}

			m_event = null;
		}

		public void release()
		{
			m_event = null;
		}
	}
}
