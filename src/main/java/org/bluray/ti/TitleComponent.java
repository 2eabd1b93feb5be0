package org.bluray.ti;

import javax.tv.service.navigation.ServiceComponent;

/**
 * TitleComponent.java<br>
 * A stream of a play item, presented as a <code>ServiceComponent</code>.
 */
public interface TitleComponent extends ServiceComponent {
	/**
	 * Returns the coding type of the stream.
	 * @return CodingType
	 */
	public CodingType getCodingType();

	/**
	 * Returns the stream number of the stream.
	 * @return int
	 */
	public int getStreamNumber();

	/**
	 * Returns the sub path id of the stream.
	 * @return int
	 */
	public int getSubPathId();
}
