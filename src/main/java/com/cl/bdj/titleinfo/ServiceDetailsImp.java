/*
 * Presents one disc title, chosen by number, through the JavaTV service details, service number
 * and VFS change interfaces. setTitleNumber must run first: it builds the TitleImp that
 * getServiceType, getService, getLocator and getUpdateTime read, so before it they throw
 * NullPointerException. Both retrieve methods return a request at once and post an event to the
 * current context's queue; that event's callEvent later checks the request state and answers the
 * requestor. Adding the first component-change listener registers this object for VFS changes, and
 * each vfsChange posts an event that tells every registered listener of a MODIFY change.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.event.BDJUserEventObject;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.tv.locator.Locator;
import javax.tv.service.SIChangeType;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.SIRetrievable;
import javax.tv.service.Service;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.ServiceMinorNumber;
import javax.tv.service.ServiceNumber;
import javax.tv.service.ServiceType;
import javax.tv.service.guide.ProgramSchedule;
import javax.tv.service.navigation.DeliverySystemType;
import javax.tv.service.navigation.ServiceComponent;
import javax.tv.service.navigation.ServiceComponentChangeEvent;
import javax.tv.service.navigation.ServiceComponentChangeListener;
import javax.tv.service.navigation.ServiceDetails;

import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleInformationType;
import org.bluray.ti.TitleType;
import org.bluray.vfs.VFSChangeListener;

public class ServiceDetailsImp implements ServiceDetails, VFSChangeListener,
		ServiceNumber, ServiceMinorNumber {
	/**
	 * Passed by the queued events as the execute marker; cancelHelper passes 1 instead.
	 */
	private final static int THREAD_EVENT_QUEUE = 0;
	/**
	 * Also serves as the service number, the suffix of the long name and the only field compared
	 * by equals; stays 0 until setTitleNumber.
	 */
	private int m_nTitleNumber = 0;
	private Title m_oTitle = null;
	/**
	 * Filled by addServiceComponentChangeListener, which does not reject duplicates; read by
	 * VFSUpdateEvent when it runs on the event queue.
	 */
	private List m_serviceDetailsListener = new LinkedList();
	/**
	 * Keeps VFS registration to one call while listeners exist; cleared again when the listener
	 * list empties.
	 */
	private boolean m_bHasAddedListenerToVFS = false;

	public ServiceDetailsImp() {
	}

	/**
	 * Each call replaces the title object, so the number and the title always describe the same
	 * title.
	 */
	public void setTitleNumber(int nTitleNumber) {
		m_nTitleNumber = nTitleNumber;
		m_oTitle = new TitleImp(m_nTitleNumber);
	}

	/**
	 * No description is ever delivered: unless the request is canceled first, the queued event
	 * answers DATA_UNAVAILABLE. A null requestor throws before anything is queued.
	 */
	public SIRequest retrieveServiceDescription(SIRequestor oSIRequestor) {
		if (oSIRequestor == null) {
			throw new NullPointerException();
		}

		// The caller keeps this request to cancel it; the event holds the same object and checks
		// its state before answering.
		SIRequestImp oSIRequest = new SIRequestImp(this, oSIRequestor);

		ServiceDetailsRetrieveDescriptionEvent oSDEvent = new ServiceDetailsRetrieveDescriptionEvent(
				oSIRequestor, oSIRequest);
		BDJEventQueue.postEventToCurrentContext(oSDEvent);

		return oSIRequest;
	}

	public ServiceType getServiceType() {
		return (TitleType) m_oTitle.getServiceType();
	}

	/**
	 * The title number is copied into the event now, so a later setTitleNumber does not change a
	 * pending request; the event builds its own TitleImp.
	 */
	public SIRequest retrieveComponents(SIRequestor oSIRequestor) {
		if (oSIRequestor == null) {
			throw new NullPointerException();
		}

		SIRequestImp oSIRequest = new SIRequestImp(this, oSIRequestor);

		ServiceDetailsRetrieveComponentsEvent oSDEvent = new ServiceDetailsRetrieveComponentsEvent(
				oSIRequestor, m_nTitleNumber, oSIRequest);
		BDJEventQueue.postEventToCurrentContext(oSDEvent);

		return oSIRequest;
	}

	public ProgramSchedule getProgramSchedule() {
		return null;
	}

	/**
	 * Title number 3 gives "Title3".
	 */
	public String getLongName() {
		StringBuffer oBuffer = new StringBuffer();
		oBuffer.append("Title");
		oBuffer.append(m_nTitleNumber);

		return oBuffer.toString();
	}

	public Service getService() {
		return m_oTitle;
	}

	public void addServiceComponentChangeListener(
			ServiceComponentChangeListener oListener) {
		if (null == oListener) {
			throw new NullPointerException();
		}

		m_serviceDetailsListener.add(oListener);

		// Only the first listener registers; the flag is set whether or not a context was found.
		if (false == m_bHasAddedListenerToVFS) {
			MainXletContext oContext = MainXletContext.getCurrentContext();

			if (null == oContext) {
				BDJTrace.error("context is null");
			} else {
				oContext.addVFSChangeListener(this);
			}

			m_bHasAddedListenerToVFS = true;
		}
	}

	public void removeServiceComponentChangeListener(
			ServiceComponentChangeListener oListener) {
		if (null == oListener) {
			throw new NullPointerException();
		}

		m_serviceDetailsListener.remove(oListener);

		// Runs whenever the list ends up empty, including after removing a listener that was never
		// added to an empty list.
		if (0 == m_serviceDetailsListener.size()) {
			MainXletContext oContext = MainXletContext.getCurrentContext();

			if (null == oContext) {
				BDJTrace.error("context is null");
			} else {
				oContext.removeVFSChangeListener(this);
			}

			m_bHasAddedListenerToVFS = false;
		}
	}

	public DeliverySystemType getDeliverySystemType() {
		return org.bluray.ti.DeliverySystemType.BD_ROM;
	}

	// THREAD_EVENT_QUEUE marks execution from the event queue, any other value a cancel; the
	// request's own state decides, as for every SI request (SIManagerImp.checkCancelExecute).
	public static boolean checkCancelExecute(int nExecuteOrCancel, SIRequestImp oRequest) {
		return SIManagerImp.checkCancelExecute(nExecuteOrCancel, oRequest);
	}

	/**
	 * Passes 1, the cancel marker; if the request state allows the cancel, the requestor gets
	 * CANCELED and true is returned, otherwise nothing is sent and false is returned.
	 */
	public boolean cancelHelper(SIRequestor oSIRequestor, SIRequestImp oRequest) {
		boolean bRet = true;

		if (!checkCancelExecute(1, oRequest)) {
			bRet = false;
		} else {
			oSIRequestor.notifyFailure(SIRequestFailureType.CANCELED);
		}

		return bRet;
	}

	public Locator getLocator() {
		return m_oTitle.getLocator();
	}

	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	public int[] getCASystemIDs() {
		int[] anID = {};

		return anID;
	}

	public boolean isFree() {
		return true;
	}

	/**
	 * Two instances are equal when they hold the same title number, whatever their listeners.
	 */
	public boolean equals(Object oObject) {
		if (!(oObject instanceof ServiceDetailsImp)) {
			return false;
		}

		ServiceDetailsImp oServiceDetailsImp = (ServiceDetailsImp) oObject;

		return (m_nTitleNumber == oServiceDetailsImp.m_nTitleNumber);
	}

	/**
	 * For each playlist the helper is asked for the update time of "<name>.mpls", split on '/'
	 * into year, month and day; the latest date across all playlists wins. A null playlist array
	 * returns null.
	 */
	public Date getUpdateTime() {
		PlayList[] aoPlayLists = m_oTitle.getPlayLists();
		int nYear = 0;
		int nMonth = 0;
		int nDay = 0;

		if (null != aoPlayLists) {
			for (int i = 0; i < aoPlayLists.length; i++) {
				String strPlayList = aoPlayLists[i].getFileName();
				String strUpdateTime = BDJTitleInfoHelper
						.getUpdateTimeFromC(new StringBuffer().append(strPlayList)
								.append(".").append("mpls").toString());
				String[] astrUpdateTime = StringUtil.split(strUpdateTime, '/');
				int nTmpYear = (int) Long.parseLong(astrUpdateTime[0]);
				int nTmpMonth = (int) Long.parseLong(astrUpdateTime[1]);
				int nTmpDay = (int) Long.parseLong(astrUpdateTime[2]);

				// Compares year, then month, then day, so a later year replaces all three fields
				// and an equal year with a later month replaces month and day.
				if (nTmpYear > nYear) {
					nYear = nTmpYear;
					nMonth = nTmpMonth;
					nDay = nTmpDay;
				} else if ((nTmpYear == nYear) && (nTmpMonth > nMonth)) {
					nMonth = nTmpMonth;
					nDay = nTmpDay;
				} else if ((nTmpYear == nYear) && (nTmpMonth == nMonth)
						&& (nTmpDay > nDay)) {
					nDay = nTmpDay;
				}
			}
		} else {
			return null;
		}

		// Calendar months are zero-based, hence the minus one; set(year, month, day) leaves the
		// time of day taken from the current moment by getInstance.
		Calendar oCalendar = Calendar.getInstance();
		oCalendar.set(nYear, nMonth - 1, nDay);

		return oCalendar.getTime();
	}

	/**
	 * Only posts an event, so listeners are told on the event queue rather than in the caller's
	 * thread.
	 */
	public void vfsChange() {
		VFSUpdateEvent oVFSEvent = new VFSUpdateEvent(this);
		BDJEventQueue.postEventToCurrentContext(oVFSEvent);
	}

	private class ServiceDetailsRetrieveDescriptionEvent implements
			BDJUserEventObject {
		SIRequestor m_oSIRequestor = null;
		SIRequestImp m_oRequest = null;

		public ServiceDetailsRetrieveDescriptionEvent(SIRequestor oSIRequestor, SIRequestImp oRequest) {
			m_oSIRequestor = oSIRequestor;
			m_oRequest = oRequest;
		}

		/**
		 * A false result means the request was already canceled and the requestor hears nothing
		 * more; otherwise the answer is always DATA_UNAVAILABLE.
		 */
		public void callEvent() {
			if (!checkCancelExecute(THREAD_EVENT_QUEUE, m_oRequest)) {
				return;
			}
			m_oSIRequestor
					.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
		}

		/**
		 * Drops only the requestor reference; the request itself is kept.
		 */
		public void release() {
			m_oSIRequestor = null;
		}
	}

	private class ServiceDetailsRetrieveComponentsEvent implements
			BDJUserEventObject {
		SIRequestor m_oSIRequestor = null;
		int m_nTitleNumber;
		SIRequestImp m_oRequest = null;

		public ServiceDetailsRetrieveComponentsEvent(
				SIRequestor oSIRequestor, int nTitleNumber, SIRequestImp oRequest) {
			m_oSIRequestor = oSIRequestor;
			m_nTitleNumber = nTitleNumber;
			m_oRequest = oRequest;
		}

		public void callEvent() {
			if (!checkCancelExecute(THREAD_EVENT_QUEUE, m_oRequest)) {
				return;
			}
			List oLists = new LinkedList();
			TitleImp oTitle = new TitleImp(m_nTitleNumber);

			// Service types are compared by their string form; only BD-J movie and BD-J
			// interactive titles collect components, all others fail.
			if (oTitle.getServiceType().toString().equals(
					TitleType.BDJ_MOVIE.toString())
					|| oTitle.getServiceType().toString().equals(
							TitleType.BDJ_INTERACTIVE.toString())) {
				PlayList[] aoPlayLists = oTitle.getPlayLists();

				if ((null == aoPlayLists) || (0 == aoPlayLists.length)) {
					m_oSIRequestor
							.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
					return;
				}

				// Components are gathered in playlist order, then play-item order, without
				// removing duplicates; a playlist with no play items or a play item with no
				// components fails the whole request and discards what was gathered.
				for (int i = 0; i < aoPlayLists.length; i++) {
					PlayItem[] aoPlayItems = aoPlayLists[i].getPlayItems();

					if ((null == aoPlayItems) || (0 == aoPlayItems.length)) {
						m_oSIRequestor
								.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
						return;
					}

					for (int j = 0; j < aoPlayItems.length; j++) {
						ServiceComponent[] aoServiceComponents = aoPlayItems[j]
								.getComponents();

						if ((null == aoServiceComponents)
								|| (0 == aoServiceComponents.length)) {
							m_oSIRequestor
									.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
							return;
						}

						for (int nServiceComponentCounter = 0; nServiceComponentCounter < aoServiceComponents.length; nServiceComponentCounter++) {
							oLists.add(aoServiceComponents[nServiceComponentCounter]);
						}
					}
				}
			} else {
				m_oSIRequestor
						.notifyFailure(SIRequestFailureType.DATA_UNAVAILABLE);
				return;
			}

			// Copies the list into an array in insertion order; each element must be an
			// SIRetrievable or the cast throws.
			SIRetrievable[] aoServiceComponent = new SIRetrievable[oLists
					.size()];
			int k = 0;
			Iterator oItr = oLists.iterator();

			while (oItr.hasNext()) {
				aoServiceComponent[k] = (SIRetrievable) oItr.next();
				k++;
			}

			m_oSIRequestor.notifySuccess(aoServiceComponent);
		}

		public void release() {
			m_oSIRequestor = null;
		}
	}

	class VFSUpdateEvent implements BDJUserEventObject {
		private ServiceDetailsImp m_oServiceDetails = null;

		public VFSUpdateEvent(ServiceDetailsImp oServiceDetailsImp) {
			m_oServiceDetails = oServiceDetailsImp;
		}

		/**
		 * Each listener gets its own BDJServiceComponent set to this title's number, wrapped in a
		 * MODIFY event whose source is the stored details object.
		 */
		public void callEvent() {
			Iterator oItr = m_serviceDetailsListener.iterator();

			while (oItr.hasNext()) {
				ServiceComponentChangeListener oListener = (ServiceComponentChangeListener) oItr
						.next();
				BDJServiceComponent oComponent = new BDJServiceComponent();
				oComponent.setTitle(m_nTitleNumber);
				ServiceComponentChangeEvent oServiceComponentChangeEvent = new ServiceComponentChangeEvent(
						m_oServiceDetails, SIChangeType.MODIFY, oComponent);
				oListener.notifyChange(oServiceComponentChangeEvent);
			}
		}

		public void release() {
			m_oServiceDetails = null;
		}
	}

	/**
	 * The service number is the title number; the minor number below is always 0.
	 */
	public int getServiceNumber() {
		return m_nTitleNumber;
	}

	public int getMinorNumber() {
		return 0;
	}
}
