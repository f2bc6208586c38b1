/*
 * Builds the three named parameters for the domain-name check: device type, device ID and company
 * domain, in that order.
 */
package com.velralia.network.request.checkDomainName;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class CheckDomainNameRequest extends BaseParameterConstant{
	
	public static final String GET_METHOD_NAME =  "xpCheckDomainName";
	
	
	/**
	 * Unlike most request builders here, it takes no auth key or user ID, so the list holds only
	 * device details and the domain.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpCompanyDomain)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_TYPE, xpDeviceType));
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_ID, xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpCompanyDomain", xpCompanyDomain));
		return paramsList;
	}

}
