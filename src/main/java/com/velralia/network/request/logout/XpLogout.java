/*
 * Supplies the logout call: a fixed method name plus a freshly built list of five name/value
 * entries, kept in the order they are added.
 */
package com.velralia.network.request.logout;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpLogout extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpLogout";

	/**
	 * All five arguments are Strings, so swapping two at a call site still compiles and sends each
	 * value under the other's name.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpChannelName) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		
		return param;
	}

}
