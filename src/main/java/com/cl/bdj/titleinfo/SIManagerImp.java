/*
 * Answers Java TV service-information queries for the disc's titles, playlists, play items and
 * stream components. getService and filterServices build TitleImp objects at once, from a
 * BDLocator's title number or from the native title count. retrieveSIElement and
 * retrieveServiceDetails validate the locator and check read permission, post an event to the
 * current context's event queue, and return an SIRequestImp straight away. When a queued event
 * runs, it first passes checkCancelExecute, then asks BDJTitleInfoHelper whether the data exists,
 * and reports to the SIRequestor through notifySuccess or notifyFailure. cancelHelper works on the
 * same per-request flags, so a request is either executed or cancelled, never both.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.StringUtil;

import java.util.Vector;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.RatingDimension;
import javax.tv.service.ReadPermission;
import javax.tv.service.SIException;
import javax.tv.service.SIManager;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.transport.Transport;

import org.bluray.net.BDLocator;

/**
 * 实现了SIManager。
 *
 * SIManagerImp扮演了所有相关类的工厂方法的角色。
 */
public class SIManagerImp extends SIManager
{
	/**
	 * m_strPreferLanguage是所需的默认语言。
	 */
	private String m_strPreferLanguage = null;

	/**
	 * m_aoTitleList存放了标题的列表。
	 */
	private TitleImp[] m_aoTitleList = null;

	/**
	 * THREAD_EVENT_QUEUE is the nType that the queued events pass to checkCancelExecute. Any other
	 * value, such as the 1 that cancelHelper passes, takes the cancel branch. The next three are
	 * result codes from the BDJTitleInfoHelper checks: CHECK_SUCCESS leads to notifySuccess,
	 * DATA_UNAVAIL to DATA_UNAVAILABLE, and anything else, ERROR included, to UNKNOWN.
	 */
	private static final int THREAD_EVENT_QUEUE = 0;
	private static final int CHECK_SUCCESS = 1;
	private static final int ERROR = -1;
	private static final int DATA_UNAVAIL = -2;

	/**
	 * Stream type codes handed to BDJServiceComponent.setStreamType in callEvent, chosen by a
	 * component tag's prefix: V1 gives PRIMARY_VIDEO, V2 gives SECONDARY_VIDEO, A1 gives
	 * PRIMARY_AUDIO, A2 gives SECONDARY_AUDIO and P gives PG.
	 */
	private static final int PG = 3;
	private static final int PRIMARY_VIDEO = 1;
	private static final int PRIMARY_AUDIO = 2;
	private static final int SECONDARY_AUDIO = 6;
	private static final int SECONDARY_VIDEO = 5;

	/**
	 * 根据传入的Locator获取对应的Title。
	 *
	 * @param oLocator 需要定位的Locator
	 * @return 定位后得到的TitleImp
	 * @exception javax.tv.locator.InvalidLocatorException Locator无效
	 * @exception java.lang.NullPointerException Locator为空
	 */
	public Service getService(Locator oLocator) throws InvalidLocatorException, NullPointerException
	{
		// The null check must come first, because the next step calls toExternalForm on the
		// locator.
		if (oLocator == null) {
			throw new NullPointerException();
		}

		BDLocator oBDLocator = null;

		/* 将可获得的信息转换为BDLocator类型，便于提取它。 */
		try {
			// Re-parsing the external form gives title and playlist numbers whatever Locator class
			// was passed. A string that BDLocator rejects is rethrown as the javax.tv
			// InvalidLocatorException.
			oBDLocator = new BDLocator(oLocator.toExternalForm());
		}
		catch (org.davic.net.InvalidLocatorException e) {
			throw new InvalidLocatorException(oLocator);
		}

		SecurityManager securityMgr = System.getSecurityManager();
		// The permission check comes after the parse, so a malformed locator fails as invalid
		// before any permission is checked.
		securityMgr.checkPermission(new ReadPermission(oLocator));

		// The code treats -1 from these getters as "part absent", and the tests below rely on
		// that.
		int nTitleId = oBDLocator.getTitleNumber();
		int nPlayListId = oBDLocator.getPlayListId();

		// Only a title number of 0 or more yields a service. For example, title 2 with playlist 35
		// gives TitleImp(2) with default playlist 35, while title 2 alone gets no
		// setDefaultPlayListID call.
		if (-1 < nTitleId) {
			TitleImp oTitle = new TitleImp(nTitleId);

			if (nPlayListId != -1) {
				oTitle.setDefaultPlayListID(nPlayListId);
			}
			return oTitle;
		}
		else { // title数无效
			throw new InvalidLocatorException(oLocator);
		}
	}

	/**
	 * service标题过滤。
	 *
	 * 通过标题过滤器匹配标题并且返回所有过滤的标题。
	 *
	 * @param oFilter 标题过滤器
	 * @return 所有被过滤器过滤的标题
	 */
	public ServiceList filterServices(ServiceFilter oFilter)
	{
		Vector tTitleVector = null;

		/* 过滤是空，则返回所有的标题。 */
		if (null == oFilter) {
			// A null filter returns the list built in the constructor, so it holds the titles
			// counted at construction. A non-null filter reads the native count again and builds
			// fresh TitleImp objects on each call.
			return new ServiceListImp(this.m_aoTitleList);
		}

		tTitleVector = new Vector();

		/* 过滤非空，则逐个匹配返回。 */
		for (int i = 1; i < BDJTitleInfoHelper.getTitleCountFromC() + 1; i++) {
			// Title numbers run from 1 to the native count inclusive, as in the constructor. The
			// count is read again on every loop test.
			TitleImp oTitleImp = new TitleImp(i);
			if (oFilter.accept(oTitleImp)) {
				tTitleVector.add(oTitleImp);
			}
		}

		// The matches are copied into a TitleImp array, the same form ServiceListImp gets in the
		// null-filter case. When no title passes, the list is empty.
		TitleImp pTitleImpArray[] = new TitleImp[tTitleVector.size()];
		tTitleVector.copyInto(pTitleImpArray);

		return new ServiceListImp(pTitleImpArray);
	}

	/**
	 * 注册service消息。
	 *
	 * @param oLocator 希望被更新通知的Service的Locator
	 * @param bForceUpdate 无论Service是否改变，都更新通知
	 * @throws InvalidLocatorException 如果Locator无效
	 */
	public void registerInterest(Locator oLocator, boolean bForceUpdate)
			throws InvalidLocatorException
	{
		BDLocator oBDLocator = null;

		// This method only validates: the locator must be non-null and parse as a BDLocator, and
		// the caller must hold read permission. Nothing is stored, and bForceUpdate is not read.
		if (oLocator == null) {
			throw new NullPointerException();
		}

		/* 检查Locator是否为有效的BDLocator。 */
		try {
			oBDLocator = new BDLocator(oLocator.toExternalForm());
		}
		catch (org.davic.net.InvalidLocatorException e) {
			throw new InvalidLocatorException(oLocator);
		}

		SecurityManager securityMgr = System.getSecurityManager();
		securityMgr.checkPermission(new ReadPermission(oLocator));
	}

	/**
	 * 获取传输信息。
	 *
	 * @return BD_ROM的Transport信息
	 */
	public Transport[] getTransports()
	{
		Transport[] aoTransportArray = new Transport[1];

		// The result always holds exactly one transport, named BD_ROM.
		aoTransportArray[0] = new TransportImp("BD_ROM");

		return aoTransportArray;
	}

	/**
	 * 获得在系统中支持的等级。
	 *
	 * 目前只支持BD_ROM_PARENTAL_LOCK一种等级。
	 *
	 * @return 支持的等级维度的字符串
	 */
	public String[] getSupportedDimensions()
	{
		String[] sTypeArray = new String[1];
		sTypeArray[0] = "BD_ROM_PARENTAL_LOCK";
		return sTypeArray;
	}

	/**
	 * 获得等级维度特征。
	 *
	 * 目前只支持BD_ROM_PARENTAL_LOCK一种等级。
	 *
	 * @param sType 要求得到等级的类型
	 * @return sType对应等级的所有值
	 * @throws SIException  不存在请求的等级数据
	 */
	public RatingDimension getRatingDimension(String sType) throws SIException
	{
		// sType must be non-null. Any name other than BD_ROM_PARENTAL_LOCK raises SIException.
		if (!sType.equals("BD_ROM_PARENTAL_LOCK")) {
			throw new SIException();
		}
		return new RatingDimensionImp("BD_ROM_PARENTAL_LOCK");
	}

	/**
	 * 获得默认语言。
	 *
	 * @return 返回默认语言
	 */
	public String getPreferredLanguage()
	{
		// This stays null until setPreferredLanguage is called.
		return m_strPreferLanguage;
	}

	/**
	 * 设置默认语言。
	 *
	 * @param strLanguage 传入的默认语言
	 */
	public void setPreferredLanguage(String strLanguage)
	{
		m_strPreferLanguage = strLanguage;
	}

	/**
	 * 根据传入的Locator去提取service的信息。
	 *
	 * @param oLocator 检测的Locator的指针
	 * @param oSIRequestor 检查service的回调
	 * @return 返回SIRequest的回调参数
	 * @exception InvalidLocatorException 如果Locator不代表一个可获得的service
	 * @exception SecurityException 如果调用者没有读service的permission
	 */
	public SIRequest retrieveSIElement(Locator oLocator, SIRequestor oSIRequestor)
			throws InvalidLocatorException, SecurityException
	{
		// Only the requestor is tested here. A null locator fails with NullPointerException at
		// toExternalForm below, because instanceof is false for null.
		if (oSIRequestor == null) {
			throw new NullPointerException();
		}
		BDLocator oBDLocator = null;

		/* 将可获得的信息转换为BDLocator类型，便于提取它。 */
		if (oLocator instanceof BDLocator) {
			// A BDLocator is used as it is. Any other Locator is re-parsed from its external form.
			oBDLocator = (BDLocator) oLocator;
		}
		else {
			try {
				oBDLocator = new BDLocator(oLocator.toExternalForm());
			}
			catch (org.davic.net.InvalidLocatorException e) {
				throw new InvalidLocatorException(oLocator);
			}
		}

		SecurityManager securityMgr = System.getSecurityManager();
		securityMgr.checkPermission(new ReadPermission(oLocator));

		boolean bIsJarFileItem = false;
		boolean bIsSoundItem = false;
		boolean bIsPlayListItem = false;

		bIsJarFileItem = oBDLocator.isJarFileItem();
		bIsSoundItem = oBDLocator.isSoundItem();
		bIsPlayListItem = oBDLocator.isPlayListItem();

		int nPlayList = oBDLocator.getPlayListId();

		int nError = 0;

		// Jar file and sound locators are rejected, and so is a playlist locator that has no
		// playlist id, and so is one naming neither playlist nor title (a disc locator), which
		// the queued event would never answer.
		if (bIsJarFileItem || bIsSoundItem) {
			nError = 1;
		}
		if (bIsPlayListItem) {
			if (-1 == nPlayList) {
				nError = 1;
			}
		}
		else if (-1 == oBDLocator.getTitleNumber()) {
			nError = 1;
		}

		if (1 == nError) {
			throw new InvalidLocatorException(oLocator);
		}

		/* 在事件队列中异步提取service数据。 */
		SIRequestImp oRequest = new SIRequestImp(this, oSIRequestor);
		// The request is returned before the event runs. The requestor is therefore answered later
		// on the event queue, or with CANCELED if cancel is recorded first.
		BDJEventQueue.postEventToCurrentContext(new SIMgrRetriSIEleEvent(oLocator, oSIRequestor, oRequest));

		return oRequest;
	}

	/**
	 * 创建获取service细节信息的请求。
	 *
	 * @param oLocator 被回调的Locator
	 * @param oSIRequestor 被呼叫者传递的回调参数
	 * @return SIRequest给回调者
	 * @exception InvalidLocatorException 如果Locator不代表service
	 * @exception NullPointerException 如果oLocator或oSIRequestor是空
	 * @exception SecurityException 如果调用者没有读service的permission
	 */
	public SIRequest retrieveServiceDetails(Locator oLocator, SIRequestor oSIRequestor)
			throws InvalidLocatorException, SecurityException
	{
		if (oLocator == null || oSIRequestor == null) {
			throw new NullPointerException();
		}

		SecurityManager securityMgr = System.getSecurityManager();
		// Unlike retrieveSIElement, this checks permission before parsing, so a caller without
		// read permission gets SecurityException even for a malformed locator.
		securityMgr.checkPermission(new ReadPermission(oLocator));

		BDLocator oBDLocator = null;

		if (oLocator instanceof BDLocator) {
			oBDLocator = (BDLocator) oLocator;
		}
		else {
			try {
				oBDLocator = new BDLocator(oLocator.toExternalForm());
			}
			catch (org.davic.net.InvalidLocatorException e) {
				throw new InvalidLocatorException(oLocator);
			}
		}

		int nTitleNumber = oBDLocator.getTitleNumber();

		// Only a title number is required. Any playlist part is ignored, because
		// SIMgrRetriSerEvent looks up the title alone.
		if (-1 == nTitleNumber) {
			throw new InvalidLocatorException(oLocator);
		}

		// 向事件队列添加数据
		SIRequestImp oRequest = new SIRequestImp(this, oSIRequestor);
		BDJEventQueue.postEventToCurrentContext(new SIMgrRetriSerEvent(oLocator, oSIRequestor, oRequest));
		return oRequest;
	}

	/**
	 * service信息提取。
	 *
	 * 当调用命令时，此事件被广播。
	 */
	private class SIMgrRetriSIEleEvent implements BDJUserEventObject
	{
		/**
		 * The constructor sets these once. release clears the locator and requestor but keeps the
		 * request, whose flags the cancel path still reads.
		 */
		private Locator m_oLocator = null;
		private SIRequestor m_oSIRequestor = null;
		private SIRequestImp m_oRequest = null;

		/**
		 * 构造函数。
		 *
		 * @param oLocator 被定位的Locator
		 * @param oSIRequestor 对象的回调
		 * @param oRequest 此事件的SIRequest
		 */
		public SIMgrRetriSIEleEvent(Locator oLocator, SIRequestor oSIRequestor, SIRequestImp oRequest)
		{
			m_oLocator = oLocator;
			m_oSIRequestor = oSIRequestor;
			m_oRequest = oRequest;
		}

		// doc:interface:callEvent
		/**
		 * 具体实现的回调事件函数。
		 *
		 * 如果Locator代表播放列表属性，则根据播放项ID和分量返回播放列表、
		 * 播放项或service分量。
		 * 如果Locator不代表播放列表属性，则返回所选标题的service信息。
		 */
		public void callEvent()
		{
			BDLocator oBDLocator = null;

			if (m_oLocator instanceof BDLocator) {
				oBDLocator = (BDLocator) m_oLocator;
			}
			else {
				try {
					// retrieveSIElement already parsed this same locator successfully, so a
					// failure here only prints a stack trace.
					oBDLocator = new BDLocator(m_oLocator.toExternalForm());
				}
				catch (org.davic.net.InvalidLocatorException e) {
					e.printStackTrace();
				}
			}

			// The cancel check runs after the locator is parsed. Once this request's cancel has been
			// recorded, the event returns without notifying the requestor.
			boolean bIsExecute = checkCancelExecute(THREAD_EVENT_QUEUE, m_oRequest);
			if (!bIsExecute) {
				return;
			}

			// Every locator part is read once up front. The same playlist name, play item id and
			// full tag array go to every checkRetrieveElement call below.
			int nTitleId = oBDLocator.getTitleNumber();
			int nPlayListId = oBDLocator.getPlayListId();
			// The playlist name is the id padded to five digits, so id 35 gives "00035".
			String szPlayListName = StringUtil.toZeroPadString(nPlayListId, 5);
			int nPlayItemId = oBDLocator.getPlayItemId();
			String[] szComponentTagsArray = oBDLocator.getComponentTags();

			int nIsRetrieveSuccess = 0;

			// A playlist locator is handled in one of three ways. With no play item id, the result
			// is the playlist itself. With a play item and component tags, it is one service
			// component per tag. With a play item and no tags, it is the play item.
			if (oBDLocator.isPlayListItem()) {
				if (-1 == oBDLocator.getPlayItemId()) {
					// The PlayList is created before the check, but it is only filled in and
					// delivered when the check returns CHECK_SUCCESS.
					PlayListImp oPlayList = new PlayListImp();
					nIsRetrieveSuccess = BDJTitleInfoHelper.checkRetrieveElement(nTitleId, szPlayListName, nPlayItemId, szComponentTagsArray);
					if (CHECK_SUCCESS == nIsRetrieveSuccess) {
						oPlayList.setPlayListName(szPlayListName);
						oPlayList.setPlayListId(nPlayListId);
						// The title number is set so that the PlayList hands it on to the
						// PlayItems it creates.
						oPlayList.setTitleNumber(nTitleId);
						SIRetrievable[] aoRetrieveArray = new SIRetrievable[1];
						aoRetrieveArray[0] = oPlayList;
						m_oSIRequestor.notifySuccess(aoRetrieveArray);
					}
					else if (DATA_UNAVAIL == nIsRetrieveSuccess) {
						m_oSIRequestor.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
					}
					else {
						m_oSIRequestor.notifyFailure(SIRequestFailureType.UNKNOWN);
					}
				}
				else if (null != oBDLocator.getComponentTags()) {
					//Get SERVICECOMPONENT with some Tag
					String[] tTagStringArray = oBDLocator.getComponentTags();
					// The array has one slot per tag and is filled in order. Any check that fails
					// notifies the requestor and returns, so notifySuccess is reached only after
					// every slot is filled.
					SIRetrievable[] aoRetrieveArray = new SIRetrievable[tTagStringArray.length];
					for (int i = 0; i < tTagStringArray.length; i++) {
						nIsRetrieveSuccess = BDJTitleInfoHelper.checkRetrieveElement(nTitleId, szPlayListName, nPlayItemId, szComponentTagsArray);
						if (CHECK_SUCCESS == nIsRetrieveSuccess) {
							BDJServiceComponent oSerComp = new BDJServiceComponent();
							oSerComp.setPlayListName(szPlayListName);
							oSerComp.setPlayItemId(nPlayItemId);
							oSerComp.setTitle(nTitleId);

							// Each tag is split at its colon into a prefix and a number. For
							// example, "A1:2" gives stream type PRIMARY_AUDIO and component id 2.
							// A number part that is not numeric makes parseInt throw
							// NumberFormatException.
							String pStringArray[] = StringUtil.split(tTagStringArray[i], ':');
							int nTag = Integer.parseInt(pStringArray[1]);

							if (pStringArray[0].equals("V1")) {
								oSerComp.setStreamType(PRIMARY_VIDEO);
							}
							else if (pStringArray[0].equals("V2")) {
								oSerComp.setStreamType(SECONDARY_VIDEO);
							}
							else if (pStringArray[0].equals("A1")) {
								oSerComp.setStreamType(PRIMARY_AUDIO);
							}
							else if (pStringArray[0].equals("A2")) {
								oSerComp.setStreamType(SECONDARY_AUDIO);
							}
							else if (pStringArray[0].equals("P")) {
								oSerComp.setStreamType(PG);
							}
							else {
								// An unknown prefix throws JavaTVServiceError out of callEvent,
								// and no notify call is made for this request.
								throw new JavaTVServiceError();
							}
							oSerComp.setComponentId(nTag);
							aoRetrieveArray[i] = oSerComp;
						}
						else if (DATA_UNAVAIL == nIsRetrieveSuccess) {
							m_oSIRequestor.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
							return;
						}
						else {
							m_oSIRequestor.notifyFailure(SIRequestFailureType.UNKNOWN);
							return;
						}
					}

					m_oSIRequestor.notifySuccess(aoRetrieveArray);
				}
				else {
					//GetPlayItem
					PlayItemImp oPlayItem = new PlayItemImp();
					// Play item branch: on success the item carries the playlist name, play item
					// id and title number, and it is delivered alone.
					nIsRetrieveSuccess = BDJTitleInfoHelper.checkRetrieveElement(nTitleId, szPlayListName, nPlayItemId, szComponentTagsArray);
					if (CHECK_SUCCESS == nIsRetrieveSuccess) {
						oPlayItem.setPlayListName(szPlayListName);
						oPlayItem.setPlayItemId(nPlayItemId);
						oPlayItem.setTitleNumber(nTitleId);

						SIRetrievable[] aoRetrieveArray = new SIRetrievable[1];
						aoRetrieveArray[0] = oPlayItem;
						m_oSIRequestor.notifySuccess(aoRetrieveArray);
					}
					else if (DATA_UNAVAIL == nIsRetrieveSuccess) {
						m_oSIRequestor.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
					}
					else {
						m_oSIRequestor.notifyFailure(SIRequestFailureType.UNKNOWN);
					}
				}
			}
			else if (oBDLocator.getTitleNumber() != -1) {
				ServiceDetailsImp oServDet = new ServiceDetailsImp();

				// This branch handles a locator with a title number and no playlist part. It does
				// the same title lookup as SIMgrRetriSerEvent.
				int nIsRetriveSuccess = BDJTitleInfoHelper.checkRetrieveTitle(oBDLocator.getTitleNumber());

				if (nIsRetriveSuccess == CHECK_SUCCESS) {
					oServDet.setTitleNumber(oBDLocator.getTitleNumber());

					SIRetrievable[] aoRetrieve = new SIRetrievable[1];
					aoRetrieve[0] = oServDet;

					m_oSIRequestor.notifySuccess(aoRetrieve);
				}
				else if (nIsRetriveSuccess == DATA_UNAVAIL) {
					m_oSIRequestor.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
				}
				else {
					m_oSIRequestor.notifyFailure(SIRequestFailureType.UNKNOWN);
				}

				return;
			}
		}

		// doc:interface:release
		/**
		 * 具体实现的事件释放方法。
		 */
		public void release()
		{
			// The queue calls this once it is done with the event. It drops the locator and
			// requestor references.
			m_oLocator = null;
			m_oSIRequestor = null;
		}
	}

	/**
	 * Service细节更新请求事件。
	 *
	 * 在事件队列中获取标题的service细节信息。
	 */
	public static class SIMgrRetriSerEvent implements BDJUserEventObject
	{
		private Locator m_oLocator = null;
		private SIRequestor m_oSIRequestor = null;
		private SIRequestImp m_oRequest = null;

		/**
		 * 构造函数。
		 *
		 * 此构造函数用于创建服务运行事件。
		 *
		 * @param oLocator 定位到被要求的service
		 * @param oSIRequestor 接收结果的回调
		 * @param oRequest 此事件的SIRequest
		 */
		public SIMgrRetriSerEvent(Locator oLocator, SIRequestor oSIRequestor, SIRequestImp oRequest)
		{
			m_oLocator = oLocator;
			m_oSIRequestor = oSIRequestor;
			m_oRequest = oRequest;
		}

		/**
		 * The flow matches the title branch of SIMgrRetriSIEleEvent: re-parse the locator, pass
		 * the cancel check, look up the title natively, then notify.
		 */
		public void callEvent()
		{
			BDLocator oBDLocator = null;

			if (m_oLocator instanceof BDLocator) {
				oBDLocator = (BDLocator) m_oLocator;
			}
			else {
				try {
					oBDLocator = new BDLocator(m_oLocator.toExternalForm());
				}
				catch (org.davic.net.InvalidLocatorException e) {
					e.printStackTrace();
				}
			}

			// The cancel handling here is the same as in SIMgrRetriSIEleEvent, on this request's
			// own state.
			boolean bIsExecute = checkCancelExecute(THREAD_EVENT_QUEUE, m_oRequest);
			if (!bIsExecute) {
				return;
			}

			// retrieveServiceDetails already rejected a title number of -1, so this test passes
			// for every event it posted.
			if (oBDLocator.getTitleNumber() != -1) {
				ServiceDetailsImp oServDet = new ServiceDetailsImp();

				// Get title's information from native
				int nIsRetriveSuccess = BDJTitleInfoHelper.checkRetrieveTitle(oBDLocator.getTitleNumber());

				if (nIsRetriveSuccess == CHECK_SUCCESS) {
					oServDet.setTitleNumber(oBDLocator.getTitleNumber());
					SIRetrievable[] aoRetrieve = new SIRetrievable[1];
					aoRetrieve[0] = oServDet;

					m_oSIRequestor.notifySuccess(aoRetrieve);
				}
				else if (nIsRetriveSuccess == DATA_UNAVAIL) {
					m_oSIRequestor.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
				}
				else {
					m_oSIRequestor.notifyFailure(SIRequestFailureType.UNKNOWN);
				}
			}
		}

		/**
		 * Like the other event's release, this clears the locator and requestor and keeps the
		 * request for the cancel flags.
		 */
		public void release()
		{
			m_oLocator = null;
			m_oSIRequestor = null;
		}
	}

	/**
	 * 判断请求是否可以执行，或设置取消标志。
	 *
	 * @param nType 需要判断或设置的类型
	 * @param oRequest 其状态被判断或设置的请求
	 *
	 * @return 事件队列调用时返回是否可以执行；取消调用时返回是否记下了取消
	 */
	public static boolean checkCancelExecute(int nType, SIRequestImp oRequest)
	{
		// On the queue side: returns false once the request's cancel has been recorded; otherwise
		// it marks the request as executing and returns true. On the cancel side: records the
		// cancel and returns true only if the request has neither executed nor been cancelled.
		synchronized (oRequest) {
			if (THREAD_EVENT_QUEUE == nType) {
				if (oRequest.m_bIsCancel) { // 已取消
					return false;
				}
				else { // 将任务锁定
					oRequest.m_bIsExecute = true;
					return true;
				}
			}
			else { // 设定取消
				// Example: a cancel before the event runs sets m_bIsCancel, and the event then
				// gets false and skips notifying. A cancel after the event has started finds
				// m_bIsExecute and gets false. The requestor therefore receives CANCELED at most
				// once, and never together with a result.
				if (oRequest.m_bIsExecute || oRequest.m_bIsCancel) {
					return false;
				}
				else {
					oRequest.m_bIsCancel = true;
					return true;
				}
			}
		}
	}

	/**
	 * 取消尚未执行的请求，并通知回调。
	 *
	 * @return 通知了取消就返回true
	 */
	public boolean cancelHelper(SIRequestor oSIRequestor, SIRequestImp oRequest)
	{
		//回调是否可以取消.
		boolean bCanBeCancelled = checkCancelExecute(1, oRequest);

		//发回取消的回调信息.
		if (bCanBeCancelled) {
			// CANCELED is sent on the thread that called cancel, not on the event queue.
			oSIRequestor.notifyFailure(SIRequestFailureType.CANCELED);
			return true;
		}

		return false;
	}

	/**
	 * 不支持ProgramEvent的提取。
	 *
	 * @param oLocator 被定位的Locator
	 * @param oSIRequestor 被回调的对象
	 * @throw InvalidLocatorException 总是抛出
	 * @return 不会返回
	 */
	public SIRequest retrieveProgramEvent(Locator oLocator, SIRequestor oSIRequestor)
			throws InvalidLocatorException
	{
		if (oLocator == null) {
			throw new NullPointerException();
		}

		/* 不支持 */
		throw new InvalidLocatorException(oLocator);
	}

	/**
	 * 构造函数。
	 *
	 * @exception TitleInfoError 初始化时发生了其他错误。
	 */
	public SIManagerImp()
	{
		// A native count of -1 means failure. Any other count sizes the title list.
		int nTitleCount = BDJTitleInfoHelper.getTitleCountFromC();

		/* 检查产生的TitleCount数量 */
		if (-1 == nTitleCount) {
			throw new TitleInfoError();
		}

		/* 初始化TitleList */
		this.m_aoTitleList = new TitleImp[nTitleCount];
		// Title numbers are 1-based, so slot i holds title i+1. A count of 0 leaves the list
		// empty.
		for (int nTitleIndex = 1; nTitleIndex < nTitleCount + 1; nTitleIndex++) {
			m_aoTitleList[nTitleIndex - 1] = new TitleImp(nTitleIndex);
		}
	}
}
