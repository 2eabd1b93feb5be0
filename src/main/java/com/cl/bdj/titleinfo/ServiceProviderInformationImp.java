/*
 * Names the provider by the current Xlet context's OID turned into a string; with no current
 * context the call throws NullPointerException.
 */
package com.cl.bdj.titleinfo;

import com.cl.bdj.appmanager.MainXletContext;

import javax.tv.service.navigation.ServiceProviderInformation;

public class ServiceProviderInformationImp implements
		ServiceProviderInformation {
	public ServiceProviderInformationImp() {
	}

	public String getProviderName() {
		MainXletContext oContext = MainXletContext.getCurrentContext();

		return new StringBuffer().append("").append(oContext.getOID())
				.toString();
	}
}
