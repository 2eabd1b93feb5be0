/*
 * Stores the dimension name passed to its constructor in a single field.
 */
package com.cl.bdj.titleinfo;

import javax.tv.service.RatingDimension;

/**
 * The rating dimension of the disc, known by its name (BD_ROM_PARENTAL_LOCK).
 */
public class RatingDimensionImp implements RatingDimension {

	private String m_strDimensionName = null;

	public RatingDimensionImp(String strDimensionName) {
		m_strDimensionName = strDimensionName;
	}
}
