/*
 * Adds HDMV_MOVIE, HDMV_INTERACTIVE, BDJ_MOVIE and BDJ_INTERACTIVE as constants of the javax.tv
 * ServiceType; each is made once through the protected constructor, which only passes its name
 * upward.
 */
package org.bluray.ti;

import javax.tv.service.ServiceType;

/**
 * TitleType.java<br>
 * The service types of the titles of a disc.
 */
public class TitleType extends ServiceType {
	public static final TitleType HDMV_MOVIE = new TitleType("HDMV_MOVIE");
	public static final TitleType HDMV_INTERACTIVE = new TitleType("HDMV_INTERACTIVE");
	public static final TitleType BDJ_MOVIE = new TitleType("BDJ_MOVIE");
	public static final TitleType BDJ_INTERACTIVE = new TitleType("BDJ_INTERACTIVE");

	/**
	 * TitleType
	 * @param name the name of the title type
	 */
	protected TitleType(String name) {
		super(name);
	}
}
