/*
 * Reads and writes register 104 through RegisterAccessHelper. send writes register 103 and then
 * fires its change notification from a new thread. Listeners are stored in the current xlet
 * context's list, so each context keeps its own registrations, while getInstance returns one
 * shared Status.
 */
package org.bluray.bdplus;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegisterAccessHelper;

public class Status
{
	public void addListener(StatusListener statuslistener)
	{
		// Locks the context's listener list itself, so other code that synchronises on that list
		// sees consistent changes.
		synchronized(MainXletContext.getCurrentContext().m_BDPlusStatusListener)
		{
			MainXletContext.getCurrentContext().m_BDPlusStatusListener.add(statuslistener);
		}
	}

	public int get()
	{
		return RegisterAccessHelper.getPSR(104);
	}

	public static Status getInstance()
	{
		Status status;
		synchronized(InstanceLock)
		{
			if(s_instance == null)
				s_instance = new Status();
			status = s_instance;
		}
		return status;
	}

	public void removeListener(StatusListener statuslistener)
	{
		synchronized(MainXletContext.getCurrentContext().m_BDPlusStatusListener)
		{
			MainXletContext.getCurrentContext().m_BDPlusStatusListener.remove(statuslistener);
		}
	}

	public void send(int i)
	{
		// The value is written before the thread starts, so the triggered change sees it, and send
		// returns without waiting for the trigger to run.
		RegisterAccessHelper.setPSR(103, i);
		(new Thread(new AsyncTriggerBDPlus(), "trigger BD+VM")).start();
	}
        public void set(int i)
	{
		RegisterAccessHelper.setPSR(104, i);
	}
        
	protected Status()
	{
	}

	private class AsyncTriggerBDPlus implements Runnable
	{

		public void run()
		{
			RegisterAccessHelper.triggerPSR103change();
		}
	}


	private static Status s_instance = null;
	private static Object InstanceLock = new Object();

}
