/*
 * Adds Blu-ray constants to the javax.tv DeliverySystemType, each made once with its name through
 * the protected constructor.
 */
package org.bluray.ti;

/**
 * DeliverySystemType.java<br>
 * The delivery system types of the services and transports.
 */
public class DeliverySystemType extends javax.tv.service.navigation.DeliverySystemType {
	public static final DeliverySystemType BD_ROM = new DeliverySystemType("BD_ROM");
	public static final DeliverySystemType CABLE = new DeliverySystemType("CABLE");
	public static final DeliverySystemType SATELLITE = new DeliverySystemType("SATELLITE");
	public static final DeliverySystemType TERRESTRIAL = new DeliverySystemType("TERRESTRIAL");
	public static final DeliverySystemType UNKNOWN = new DeliverySystemType("UNKNOWN");

	/**
	 * DeliverySystemType
	 * @param name the name of the delivery system type
	 */
	protected DeliverySystemType(String name) {
		// Hands the name to the javax.tv superclass; this class adds no state of its own.
		super(name);
	}
}
