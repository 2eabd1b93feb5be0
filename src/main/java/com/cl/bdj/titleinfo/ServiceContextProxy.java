/*
 * Wraps another ServiceContext and passes through calls for selection, handlers, service and
 * listeners, while keeping its own presentation state in m_state. select moves the state to
 * PRESENTATION_PENDING, stop moves it back to NOT_PRESENTING, and destroy sets DESTROYED, after
 * which every other public method throws IllegalStateException. Listeners are registered both with
 * the wrapped context and in a local list, so events the proxy sends itself, such as the
 * PresentationTerminatedEvent from stop, reach them too. While the state is NOT_PRESENTING,
 * handler and service queries are answered locally without asking the wrapped context.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.util.BDJTrace;

import java.util.LinkedList;
import java.util.List;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.selection.InvalidServiceComponentException;
import javax.tv.service.selection.PresentationTerminatedEvent;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextEvent;
import javax.tv.service.selection.ServiceContextListener;
import javax.tv.service.selection.ServiceContextPermission;

/**
 * ServiceContextProxy扮演ServiceContext的方法调用代理。
 *
 * 它自己维护状态和ServiceContextListener列表，
 * 以便向这些监听器分发ServiceContextEvent。
 *
 */
public class ServiceContextProxy implements ServiceContext
{
	//内部状态
	static public final int NOT_PRESENTING = 1;
	static public final int PRESENTATION_PENDING = 2;
	static public final int PRESENTING = 3;
	static public final int DESTROYED = 4;

	//参考ServiceContext
	private ServiceContext m_serviceContext;
	//参考列表
	private List m_stateListener;

	//状态
	private int m_state;

	/**
	 * 构造函数。
	 *
	 * @param serviceContext 传递的ServiceContext参考
	 */
	public ServiceContextProxy(ServiceContext serviceContext)
	{
		// Starting in NOT_PRESENTING makes getService return null and getServiceContentHandlers
		// return an empty array until the first select.
		m_state = NOT_PRESENTING;
		m_stateListener = new LinkedList();
		m_serviceContext = serviceContext;
	}

	/**
	 * ServiceContext select的代理选择。
	 *
	 * @param service 对于ServiceContext的select参数
	 * @throws java.lang.IllegalStateException 如果该ServiceContext已经销毁
	 * @throws java.lang.SecurityException 如果需要的permission没有被授予调用者
	 */
	public void select(javax.tv.service.Service service)
			throws java.lang.SecurityException
	{
		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}

		// The state changes to pending only after the wrapped select returns. If that call throws,
		// the state is left as it was.
		m_serviceContext.select(service);
		m_state = PRESENTATION_PENDING;
	}

	/**
	 * ServiceContext select的代理选择。
	 *
	 * @param locs 对于ServiceContext的select参数locs
	 * @throws java.lang.IllegalStateException 如果该ServiceContext已经销毁
	 * @throws java.lang.SecurityException 如果需要的permission没有被授予调用者
	 */
	public void select(javax.tv.locator.Locator[] locs)
			throws javax.tv.locator.InvalidLocatorException,
					javax.tv.service.selection.InvalidServiceComponentException,
					java.lang.SecurityException
	{
		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}
		m_serviceContext.select(locs);
		m_state = PRESENTATION_PENDING;
	}

	/**
	 * Proxy的stop代理方法，其会分发PresentationTerminatedEvent事件。
	 *
	 * @throws java.lang.IllegalStateException 如果该ServiceContext已经销毁
	 * @throws java.lang.SecurityException 如果需要的permission没有被授予调用者
	 */
	public void stop() throws SecurityException
	{
		//检查permission
		SecurityManager securityMgr = BDJSecurityManager.getInstance();
		javax.tv.service.selection.ServiceContextPermission permission =
				new javax.tv.service.selection.ServiceContextPermission("stop", "own");
		// This uses BDJSecurityManager.getInstance rather than System.getSecurityManager. The
		// check runs before the destroyed test, so a caller without stop permission gets
		// SecurityException even on a destroyed proxy.
		securityMgr.checkPermission(permission);

		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}

		m_state = NOT_PRESENTING;

		// The event goes only to the locally stored listeners through sendServiceContextEvent. The
		// wrapped context is not told to stop. The reason code 5 is passed as it is.
		PresentationTerminatedEvent e = new PresentationTerminatedEvent(this, 5);
		sendServiceContextEvent(e);
	}

	/**
	 * 释放方法在本类实现，不会转发给embedded ServiceContext。
	 */
	public void destroy() throws java.lang.SecurityException
	{

		// destroy has no destroyed test, so a second call changes nothing. The wrapped context is
		// not destroyed, and listeners registered with it stay registered there.
		m_state = DESTROYED;
	}

	/**
	 * 获取ServiceContentHandler实例数组。
	 *
	 * @return 如果没有选择service，则返回空数组
	 * @throws java.lang.IllegalStateException 如果这个ServiceContext已经销毁
	 * @throws java.lang.SecurityException 如果没有授予调用者所需的permission
	 */
	public ServiceContentHandler[] getServiceContentHandlers()
			throws java.lang.SecurityException
	{
		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}

		if (m_state == NOT_PRESENTING) {
			return new ServiceContentHandler[0];
		}

		return m_serviceContext.getServiceContentHandlers();
	}

	/**
	 * 代理方法，获得当前select的service，并将结果返回。
	 *
	 * @return Service当前select的service. 如果当前没有service返回null
	 * @throws java.lang.IllegalStateException 如果这个ServiceContext已经销毁
	 */
	public javax.tv.service.Service getService()
	{
		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}

		if (m_state == NOT_PRESENTING) {
			return null;
		}

		return m_serviceContext.getService();
	}

	/**
	 * 代理方法，添加监听器并存储它。
	 *
	 * @param listener 被添加的新的ServiceContextListener
	 * @throws java.lang.IllegalStateException 如果这个ServiceContext已经销毁
	 */
	public void addListener(ServiceContextListener listener)
	{
		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}
		m_serviceContext.addListener(listener);
		// The listener is kept in both places. Adding the same listener twice puts it in the list
		// twice, so it receives proxy events twice. LinkedList.remove then takes out only the
		// first entry.
		m_stateListener.add(listener);
	}

	/**
	 * 代理方法，删除监听器。
	 *
	 * @param listener 需要删除的监听器
	 * @throws java.lang.IllegalStateException 如果这个ServiceContext已经销毁
	 */
	public void removeListener(ServiceContextListener listener)
	{
		if (m_state == DESTROYED) {
			throw new java.lang.IllegalStateException("the ServiceContext has already destroyed");
		}
		m_serviceContext.removeListener(listener);
		m_stateListener.remove(listener);
	}

	/**
	 * 发送ServiceContextEvent给所有的listeners。
	 */
	void sendServiceContextEvent(ServiceContextEvent e)
	{
		// Dispatching over a snapshot lets a listener add or remove listeners during delivery
		// without a ConcurrentModificationException. Those changes take effect from the next
		// event.
		Object[] listeners = m_stateListener.toArray();
		for (int i = 0; i < listeners.length; i++) {
			ServiceContextListener listener = (ServiceContextListener) (listeners[i]);
			try {
				listener.receiveServiceContextEvent(e);
			}
			catch (Throwable t) {
				// A listener that throws is logged and skipped, so the remaining listeners still
				// receive the event.
				BDJTrace.error("exception occurred when calling receiveServiceContextEvent(): "
						+ e + ", " + listener);
				t.printStackTrace();
			}
		}
	}
}
