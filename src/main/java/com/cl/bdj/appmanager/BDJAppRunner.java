/*
 * Turns each Xlet lifecycle request (load, init, start, resume, pause, destroy) into a command
 * object and hands it to the inherited sendCommand, logging and returning false when that call
 * fails. Every command carries the shared runner context, the app service id and the notify info.
 * The lifecycle methods are synchronized on this runner, so requests from different threads are
 * submitted one at a time.
 */
package com.cl.bdj.appmanager;

import com.cl.bdj.event.BDJCommandRunner;
import com.cl.bdj.util.BDJTrace;

final class BDJAppRunner extends BDJCommandRunner
{	
	private XletRunnerContext m_runnerContext;

	public BDJAppRunner(XletRunnerContext xletRunnerContext)
	{
		super( xletRunnerContext.toString(), "AppRunner");
		m_runnerContext = xletRunnerContext;
	}

	public void release()
	{
		// After release the context is null, so later lifecycle calls build commands with a null
		// context and getClassLoader throws NullPointerException; release belongs after the last
		// command.
		m_runnerContext = null;
	}
	
	public synchronized boolean loadXlet(int appServiceId, BDJAppNotifyInfo notifyInfo)
	{
		boolean retValue = sendCommand( new LoadXletCommand(m_runnerContext, appServiceId, notifyInfo), 0);
		if (!retValue)
		{
			BDJTrace.error("sendCommand failed");
			return false;
		}
		
		return true;
	}
	
	public synchronized boolean initXlet(int appServiceId, BDJAppNotifyInfo notifyInfo)
	{
		boolean retValue = sendCommand( new InitXletCommand(m_runnerContext, appServiceId, notifyInfo), 0);
		if (!retValue)
		{
			BDJTrace.error("sendCommand failed");
			return false;
		}
		
		return true;
	}
	
	public synchronized boolean startXlet(int appServiceId, BDJAppNotifyInfo notifyInfo)
	{
		boolean retValue = sendCommand( new StartXletCommand(m_runnerContext, appServiceId, notifyInfo), 0);
		if (!retValue)
		{
			BDJTrace.error("sendCommand failed");
			return false;
		}
		
		return true;
	}
	
	public synchronized boolean resumeXlet(int appServiceId, BDJAppNotifyInfo notifyInfo)
	{
		boolean retValue = sendCommand( new ResumeXletCommand(m_runnerContext, appServiceId, notifyInfo), 0);
		if (!retValue)
		{
			BDJTrace.error("sendCommand failed");
			return false;
		}
		
		return true;
	}

	public synchronized boolean pauseXlet(int appServiceId, BDJAppNotifyInfo notifyInfo)
	{
		boolean retValue = sendCommand( new PauseXletCommand(m_runnerContext, appServiceId, notifyInfo), 0);
		if (!retValue)
		{
			BDJTrace.error("sendCommand failed");
			return false;
		}
		
		return true;
	}

	public synchronized boolean destroyXlet(boolean force, int appServiceId, BDJAppNotifyInfo notifyInfo)
	{
		// Only a forced destroy passes a non-zero timeout (1000) to sendCommand; every other
		// command, including a normal destroy, passes 0.
		int timeout = 0;
		if (force)
		{
			timeout = 1000;
		}
		
		boolean retValue = sendCommand( new DestroyXletCommand(m_runnerContext, appServiceId, notifyInfo, force), timeout);		
		if (!retValue)
		{
			BDJTrace.error("sendCommand failed");
			return false;
		}
		
		return true;
	}

	public ClassLoader getClassLoader()
	{
		// Reads the loader straight from the shared context field rather than keeping its own
		// copy.
		return m_runnerContext.classLoader;
	}
	
}
