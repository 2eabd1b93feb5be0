/*
 * Keeps registered EventListeners together with the xlet context that was current when each was
 * added. It delivers an event by posting one BDJHandleListenerEvent per listener to that
 * listener's context event queue. When the queue dispatches it, callEvent passes the listener and
 * the event to the subclass's iterate. Listeners whose context is missing or disposed are skipped
 * with a trace.
 */
package com.cl.bdj.util;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.RegistryHelper;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

public abstract class BDJListenerContainer
{
	private final Map m_eventListenerMap;

	public BDJListenerContainer()
	{
		m_eventListenerMap = new HashMap();
	}

	/**
	 * Must run inside an xlet context: with none, doAssert(false, ...) throws BDJAssertionError.
	 * Adding the same listener again only replaces its recorded context.
	 */
	public synchronized void put(EventListener listener)
	{
		MainXletContext context = MainXletContext.getCurrentContext();
		if(context == null)
		{
			BDJAssert.doAssert(false, "it's in the wrong context");
			return;
		}

		m_eventListenerMap.put(listener, context);
	}

	public synchronized void remove(EventListener listener)
	{
		m_eventListenerMap.remove(listener);
	}

	public Object[] getEventListeners()
	{
		return m_eventListenerMap.keySet().toArray();
	}

	public MainXletContext getListenerContext(Object listener)
	{
		if(listener instanceof EventListener == false)
		{
			BDJTrace.error("the parameter is not an EventListener");
		}

		MainXletContext context = (MainXletContext)m_eventListenerMap.get(listener);
		if(context == null)
		{
			BDJTrace.error("cannot get the MainXletContext corresponding to this listener");
		}
		return context;
	}

	public int size()
	{
		return m_eventListenerMap.size();
	}

	public synchronized void process(Object eventObject)
	{
		if(m_eventListenerMap.size() == 0)
		{
			return;
		}

		Object[] listeners = this.getEventListeners();
		for(int i = 0; i < listeners.length; i++)
		{
			if(listeners[i] instanceof EventListener == false)
			{
				BDJTrace.error("the object: " + listeners[i] + " is not an EventListener");
			}
			else
			{
				EventListener listener = (EventListener)listeners[i];
				MainXletContext context = getListenerContext(listener);

				// A null context comes from getListenerContext, which only logs when the listener
				// is unknown and then returns null.
				if(null == context || context.isDisposed())
				{
					BDJTrace.trace("the Xlet context: " + context + "was disposed");
				}
				else
				{
					BDJHandleListenerEvent event = new BDJHandleListenerEvent(listener, eventObject);
					BDJEventQueue aQueue = context.getEventQueue();
					if(aQueue != null)
					{
						aQueue.postEvent(event);
					}
					else
					{
						BDJTrace.trace("Xlet context: " + context + "was disposed, can't post event");
					}
				}
			}
		}
	}

	public abstract void iterate(EventListener listener, Object eventObject);

	private class BDJHandleListenerEvent implements BDJUserEventObject
	{
		private EventListener m_listener = null;
		private Object m_event = null;

		public BDJHandleListenerEvent(EventListener listener, Object eventObject)
		{
			m_listener = listener;
			m_event = eventObject;
		}

		public void callEvent()
		{
			// Runs when the event queue dispatches this object; both references are cleared
			// afterwards, so the queued object holds neither.
			BDJListenerContainer.this.iterate(m_listener, m_event);

			m_listener = null;
			m_event = null;
		}

		public void release()
		{
			m_listener = null;
			m_event = null;
		}

		public String toString()
		{
			// The description is empty unless debug logging is on.
			if(RegistryHelper.isDebugLogEnabled())
			{
				return getClass().getName() + "( " + m_listener + ", " + m_event + " )";
			}
			else
			{
				return "";
			}
		}
	}
}
