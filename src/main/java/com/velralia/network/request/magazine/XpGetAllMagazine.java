/*
 * Supplies the xpGetAllMagazine call: the method name below and a new list of six name/value
 * entries, in argument order.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetAllMagazine extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetAllMagazine";

	/**
	 * Unlike most builders here, the fifth entry is xpLastMagazineID and no xpMagazineID or
	 * xpAlbumID entry is sent; the value is added as given, with no check.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpLastMagazineID, String xpChannelName) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpLastMagazineID", xpLastMagazineID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		
		return param;
	}

}
