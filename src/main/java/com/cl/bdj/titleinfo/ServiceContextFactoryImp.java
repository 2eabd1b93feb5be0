/*
 * Hands out the platform's single ServiceContext, a TitleSelectionImp that the constructor creates
 * and every caller shares. A request to create a new context first needs the create permission and
 * is then always refused. Lookups check the access permission.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.MainXletContext;

import javax.tv.service.selection.InsufficientResourcesException;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.service.selection.ServiceContextPermission;
import javax.tv.xlet.XletContext;

/**
 * ServiceContextFactoryImp实现了ServiceContextFactory。
 */
public class ServiceContextFactoryImp extends ServiceContextFactory
{
	/**
	 * ServiceContext列表。
	 */
	private ServiceContext[] m_serviceContextList;

	/**
	 * 构造函数。
	 */
	public ServiceContextFactoryImp()
	{
		m_serviceContextList = new ServiceContext[1];
		// This one instance is the only context the factory ever returns, whichever lookup method
		// is used.
		m_serviceContextList[0] = new TitleSelectionImp();
	}

	/**
	 * 只有一个ServiceContext，所以不能调用这个API创建。
	 */
	public ServiceContext createServiceContext() throws InsufficientResourcesException,
			SecurityException
	{
		javax.tv.service.selection.ServiceContextPermission permission =
				new javax.tv.service.selection.ServiceContextPermission("create", "own");
		SecurityManager manager = System.getSecurityManager();
		manager.checkPermission(permission);

		// Even a caller that holds create permission gets InsufficientResourcesException, because
		// the single context already exists.
		throw new InsufficientResourcesException("there shall be only one ServiceContext");
	}

	/**
	 * 获得ServiceContext的数组。
	 *
	 * @return ServiceContext的数组
	 */
	public ServiceContext[] getServiceContexts()
	{
		try {
			javax.tv.service.selection.ServiceContextPermission permission =
					new javax.tv.service.selection.ServiceContextPermission("access", "own");
			SecurityManager manager = System.getSecurityManager();
			manager.checkPermission(permission);
		}
		catch (SecurityException e) {
			// A denied access check returns an empty array instead of propagating the
			// SecurityException.
			return new ServiceContext[0];
		}
		// The stored array itself is returned, not a copy.
		return m_serviceContextList;
	}

	/**
	 * 获得构建XletContext中的ServiceContext。
	 *
	 * 如果获得的xletContext不是MainXletContext类型的，直接抛出异常。
	 *
	 * @param xletContext ServiceContext的XletContext
	 * @return 指定XletContext的ServiceContext
	 * @exception javax.tv.service.selection.ServiceContextException xletContext无法识别
	 * @exception NullPointerException xletContext是空指针
	 */
	public ServiceContext getServiceContext(XletContext xletContext)
			throws SecurityException, ServiceContextException
	{
		if (null == xletContext) {
			throw new NullPointerException();
		}

		// The type check comes before the permission check, so an unrecognised XletContext fails
		// with ServiceContextException whatever the caller's permissions.
		if (!(xletContext instanceof MainXletContext)) {
			throw new ServiceContextException("not a correct XletContext");
		}

		SecurityManager securityMgr = System.getSecurityManager();
		ServiceContextPermission oPermission =
				new ServiceContextPermission("access", "own");
		securityMgr.checkPermission(oPermission);

		return m_serviceContextList[0];
	}

}
