/*
 * Sorts TitleImp objects ascending by service number; any other object fails the cast.
 */
package com.cl.bdj.titleinfo;

import java.util.Comparator;

/**
 * Orders the titles of a service list by title number. A title's name is "Title" and its number,
 * so this is also the order of the names.
 */
public class TitleArrayInServiceListComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		int nNumber1 = ((TitleImp) o1).getServiceNumber();
		int nNumber2 = ((TitleImp) o2).getServiceNumber();

		// Compares instead of subtracting, so extreme numbers cannot overflow; e.g. 3 against 7
		// gives -1.
		return (nNumber1 < nNumber2) ? -1 : ((nNumber1 == nNumber2) ? 0 : 1);
	}
}
