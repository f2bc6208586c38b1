/*
 * Builds the three named parameters for looking up a company URL by email: device type, device ID
 * and email ID.
 */
package com.velralia.network.request.findcompanyurl;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetCompanyURL extends BaseParameterConstant {

	public static final String GET_METHOD_NAME = "xpGetCompanyURL";

	/**
	 * No auth key or user ID is included, and the email is added without any format or null check.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpEmailID) {

		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_TYPE,
				xpDeviceType));
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_ID, xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpEmailID", xpEmailID));
		return paramsList;

	}

}
