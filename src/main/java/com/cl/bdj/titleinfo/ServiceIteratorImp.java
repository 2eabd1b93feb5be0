/*
 * Walks a fixed title array in both directions with a cursor between elements: 0 is before the
 * first element, the array length is after the last. The array is shared, not copied.
 */
package com.cl.bdj.titleinfo;

import java.util.NoSuchElementException;

import javax.tv.service.Service;
import javax.tv.service.navigation.ServiceIterator;

public class ServiceIteratorImp implements ServiceIterator {
	private TitleImp[] m_aoTitle = null;
	private int m_current;
	private int m_total;

	public ServiceIteratorImp(TitleImp[] aoService) {
		if (aoService == null) {
			throw new NullPointerException();
		}

		m_aoTitle = aoService;
		m_current = 0;
		m_total = m_aoTitle.length;
	}

	public void toBeginning() {
		m_current = 0;
	}

	public void toEnd() {
		m_current = m_total;

	}

	public Service nextService() {
		if (m_current == m_total) {
			throw new NoSuchElementException();
		}

		// Returns the element at the cursor and then advances, so next followed by previous yields
		// the same title twice.
		return m_aoTitle[m_current++];
	}

	public Service previousService() {
		if (m_current == 0) {
			throw new NoSuchElementException();
		}

		return m_aoTitle[--m_current];
	}

	public boolean hasNext() {
		return m_current < m_total;
	}

	public boolean hasPrevious() {
		return m_current > 0;
	}
}
