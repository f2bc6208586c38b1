/*
 * Supplies the magazine detail call: the method name below and a new list of six name/value
 * entries, in argument order.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetMagazineDetails extends BaseParameterConstant {
	/**
	 * The method name string is singular, xpGetMagazineDetail, unlike the class name; callers
	 * should send this constant rather than retyping it.
	 */
	public static final String GET_METHOD_NAME = "xpGetMagazineDetail";

	/**
	 * Same argument list as XpGetAllMagazine except xpMagazineID takes the fifth slot.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpChannelName) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		
		return param;
	}

}
