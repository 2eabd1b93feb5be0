/*
 * Wraps a title array as a JavaTV service list. Sorting and findService build new TitleImp objects
 * from service numbers, while filterServices, getService and createServiceIterator hand out the
 * stored objects. contains and indexOf match titles by name, equals matches element by element in
 * order.
 */
package com.cl.bdj.titleinfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.tv.locator.InvalidLocatorException;
import javax.tv.locator.Locator;
import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceFilter;
import javax.tv.service.navigation.ServiceIterator;
import javax.tv.service.navigation.ServiceList;
import javax.tv.service.navigation.SortNotAvailableException;

import org.bluray.net.BDLocator;

public class ServiceListImp implements ServiceList {
	private TitleImp[] m_aoTitleList = null;

	public ServiceListImp(TitleImp[] aoTitleList) {
		if (aoTitleList == null) {
			throw new NullPointerException();
		}

		m_aoTitleList = aoTitleList;
	}

	/**
	 * Rebuilds every title from its service number into a new array, sorts that with
	 * TitleArrayInServiceListComparator and wraps it in a new list; this list's own array order is
	 * left unchanged.
	 */
	public ServiceList sortByName() {
		TitleImp[] aoTmpTitleList = new TitleImp[m_aoTitleList.length];

		for (int i = 0; i < m_aoTitleList.length; i++) {
			int nTitleNumber = m_aoTitleList[i].getServiceNumber();
			aoTmpTitleList[i] = new TitleImp(nTitleNumber);
		}

		Arrays
				.sort(aoTmpTitleList, new TitleArrayInServiceListComparator());

		return new ServiceListImp(aoTmpTitleList);
	}

	public ServiceList sortByNumber() throws SortNotAvailableException {
		// sorted the same way as sortByName
		return sortByName();
	}

	/**
	 * Anything but a BDLocator, null included since instanceof fails on null, throws
	 * InvalidLocatorException, as does a title number of -1. A match returns a new TitleImp with
	 * that number rather than the stored element; no match returns null.
	 */
	public Service findService(Locator oLocator) throws InvalidLocatorException {
		BDLocator oBDLocator = null;

		if (oLocator instanceof BDLocator) {
			oBDLocator = (BDLocator) oLocator;
		} else {
			throw new InvalidLocatorException(oLocator);
		}

		if (null == oBDLocator) {
			throw new NullPointerException();
		}

		int nServiceNumber = oBDLocator.getTitleNumber();

		if (-1 == nServiceNumber) {
			throw new InvalidLocatorException(oLocator);
		}

		TitleImp oTitleImp = null;

		for (int i = 0; i < m_aoTitleList.length; i++) {
			int nTmpServiceNumber = m_aoTitleList[i]
					.getServiceNumber();

			if (nTmpServiceNumber == nServiceNumber) {
				oTitleImp = new TitleImp(nTmpServiceNumber);

				return oTitleImp;
			}
		}

		return null;
	}

	/**
	 * Keeps accepted titles in their original order and reuses the same objects; a null filter
	 * throws only when the list is not empty.
	 */
	public ServiceList filterServices(ServiceFilter oServiceFilter) {
		List oLists = new LinkedList();

		for (int i = 0; i < m_aoTitleList.length; i++) {
			if (oServiceFilter.accept(m_aoTitleList[i]) == true) {
				oLists.add(m_aoTitleList[i]);
			}
		}

		TitleImp[] aoService = new TitleImp[oLists.size()];
		int k = 0;
		Iterator oItr = oLists.iterator();

		while (oItr.hasNext()) {
			aoService[k] = (TitleImp) oItr.next();
			k++;
		}

		return new ServiceListImp(aoService);
	}

	public ServiceIterator createServiceIterator() {
		return new ServiceIteratorImp(
				m_aoTitleList);
	}

	/**
	 * Matches by name, not identity; a service with a null name is never contained.
	 */
	public boolean contains(Service oService) {
		if (null == oService) {
			throw new NullPointerException();
		}

		String strServiceName = oService.getName();

		if (null == strServiceName)
			return false;

		for (int i = 0; i < m_aoTitleList.length; i++) {
			if (m_aoTitleList[i].getName().equals(strServiceName) == true) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first index whose name equals the given service's name, or -1; a null service
	 * throws NullPointerException.
	 */
	public int indexOf(Service oService) {
		String strServiceName = oService.getName();
		int nIndex = -1;

		for (int i = 0; i < m_aoTitleList.length; i++) {
			if (m_aoTitleList[i].getName().equals(strServiceName) == true) {
				nIndex = i;
				break;
			}
		}

		return nIndex;
	}

	public int size() {
		if (null == m_aoTitleList) {
			return 0;
		}

		return m_aoTitleList.length;
	}

	/**
	 * No range check: an index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
	 */
	public Service getService(int nIndex) {
		return m_aoTitleList[nIndex];
	}

	public boolean equals(Object oObject) {
		if (!(oObject instanceof ServiceListImp)) {
			return false;
		}

		ServiceListImp oServiceList = (ServiceListImp) oObject;

		if (m_aoTitleList.length != oServiceList.m_aoTitleList.length) {
			return false;
		}

		for (int i = 0; i < m_aoTitleList.length; i++) {
			TitleImp oTitle1 = m_aoTitleList[i];
			TitleImp oTitle2 = oServiceList.m_aoTitleList[i];

			if (oTitle1 == null ? oTitle2 != null : !oTitle1.equals(oTitle2)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Equal lists always have equal lengths, so hashing by length agrees with equals.
	 */
	public int hashCode() {
		return m_aoTitleList.length;
	}
}
