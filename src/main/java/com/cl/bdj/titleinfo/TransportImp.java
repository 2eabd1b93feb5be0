/*
 * Adapts a delivery-type string to the Transport interface: the string given at construction is
 * mapped to a Blu-ray DeliverySystemType on request, and service-details listeners are kept in one
 * static list shared by every instance.
 */
package com.cl.bdj.titleinfo;

import java.util.LinkedList;
import java.util.List;

import javax.tv.service.navigation.DeliverySystemType;
import javax.tv.service.transport.ServiceDetailsChangeListener;
import javax.tv.service.transport.Transport;

public class TransportImp implements Transport {

	/**
	 * Static, so a listener added through one instance can be removed through any other.
	 */
	private static List s_serviceDetailsChangeListener = new LinkedList();

	private String m_szDeliveryType = null;

	public TransportImp(String _szDeliveryType) {

		m_szDeliveryType = _szDeliveryType;
	}

	@Override
	public void addServiceDetailsChangeListener(
			ServiceDetailsChangeListener listener) {
		if (null == listener) {
			throw new NullPointerException();
		}

		// Skips a listener already in the list, so adding it twice leaves a single entry.
		if (s_serviceDetailsChangeListener.contains(listener)) {
			return;
		}

		s_serviceDetailsChangeListener.add(listener);
	}

	@Override
	public DeliverySystemType getDeliverySystemType() {
		// Only the five exact, case-sensitive names map to a type; null or any other string, such
		// as "bd_rom", reaches the TitleInfoError.
		if (null != m_szDeliveryType) {
			if (m_szDeliveryType.equals("BD_ROM")) {
				return org.bluray.ti.DeliverySystemType.BD_ROM;
			} else if (m_szDeliveryType.equals("CABLE")) {
				return org.bluray.ti.DeliverySystemType.CABLE;
			} else if (m_szDeliveryType.equals("SATELLITE")) {
				return org.bluray.ti.DeliverySystemType.SATELLITE;
			} else if (m_szDeliveryType.equals("TERRESTRIAL")) {
				return org.bluray.ti.DeliverySystemType.TERRESTRIAL;
			} else if (m_szDeliveryType.equals("UNKNOWN")) {
				return org.bluray.ti.DeliverySystemType.UNKNOWN;
			}
		}
		throw new TitleInfoError();
	}

	@Override
	public void removeServiceDetailsChangeListener(
			ServiceDetailsChangeListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		s_serviceDetailsChangeListener.remove(listener);

	}

}
