/*
 * Adds one constant, BD_ROM, to the javax.tv ServiceInformationType; the protected constructor
 * only passes the name to the superclass.
 */
package org.bluray.ti;

import javax.tv.service.ServiceInformationType;

/**
 * TitleInformationType.java<br>
 * The service information type of the information read from a BD-ROM disc.
 */
public class TitleInformationType extends ServiceInformationType {
	public static final TitleInformationType BD_ROM = new TitleInformationType("BD_ROM");

	/**
	 * TitleInformationType
	 * @param name the name of the information type
	 */
	protected TitleInformationType(String name) {
		super(name);
	}
}
