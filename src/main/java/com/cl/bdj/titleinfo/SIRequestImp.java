package com.cl.bdj.titleinfo;

import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestor;

/**
 * 实现了SIRequest。
 *
 * 如果它是回调的，则允许取消回调。
 */
public class SIRequestImp implements SIRequest
{
	/**
	 * 发起请求的Title。
	 */
	private TitleImp m_oTitle = null;

	/**
	 * 接收请求结果的回调者。
	 */
	private SIRequestor m_oSIRequestor = null;

	/**
	 * 发起请求的SIManager。
	 */
	private SIManagerImp m_oSIManager = null;

	/**
	 * 发起请求的service细节信息。
	 */
	private ServiceDetailsImp m_oServiceDetails = null;

	/**
	 * Whether this request was cancelled, and whether its queued event executed it: shared by the
	 * request and that event, and only changed in checkCancelExecute, synchronized on the request.
	 */
	boolean m_bIsCancel = false;
	boolean m_bIsExecute = false;

	/**
	 * 构造函数。
	 *
	 * 创建SIRequest实例。
	 *
	 * @param oTitle  拥有者Title
	 * @param oSIRequestor  回调返回的结果
	 */
	public SIRequestImp(TitleImp oTitle, SIRequestor oSIRequestor)
	{
		m_oTitle = oTitle;
		m_oSIRequestor = oSIRequestor;
	}

	/**
	 * 构造函数。
	 *
	 * 创建SIRequest实例。
	 *
	 * @param oSIManager  拥有者Service信息
	 * @param oSIRequestor  回调返回的结果
	 */
	public SIRequestImp(SIManagerImp oSIManager, SIRequestor oSIRequestor)
	{
		m_oSIManager = oSIManager;
		m_oSIRequestor = oSIRequestor;
	}

	/**
	 * 构造函数。
	 *
	 * 创建SIRequest实例。
	 *
	 * @param oServiceDetails 拥有者service细节数据
	 * @param oSIRequestor  回调返回的结果
	 */
	public SIRequestImp(ServiceDetailsImp oServiceDetails, SIRequestor oSIRequestor)
	{
		m_oServiceDetails = oServiceDetails;
		m_oSIRequestor = oSIRequestor;
	}

	/**
	 * 取消一个没有完成的回调。
	 *
	 * 如果回调已经完成，那么cancel会立刻返回false。
	 *
	 * @return 如果已经取消返回true，如果不可以返回false
	 */
	public boolean cancel()
	{
		boolean ret = false;

		// The owner is chosen in this order: manager, then service details, then title. Each
		// constructor sets exactly one of them. If the owner passed in was null, the result is
		// false.
		if (null != m_oSIManager) {
			ret = m_oSIManager.cancelHelper(m_oSIRequestor, this);
		}
		else {
			if (null != m_oServiceDetails) {
				ret = m_oServiceDetails.cancelHelper(m_oSIRequestor, this);
			}
			else {
				if (null != m_oTitle) {
					ret = m_oTitle.cancelHelper(m_oSIRequestor, this);
				}
			}
		}

		if (ret) {
			return true;
		}
		return false;
	}

}
