/*
 * Packs six named parameters for the broadcast search call. The search text goes under
 * xpSearchText in fifth position, after the four credential entries.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastSearchRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME =  "xpSerachBroadcast";


	/**
	 * A new list is built per call. Every key is written as a literal, and five of them match the
	 * inherited constants' text.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpSearchText, String xpChannelName)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		paramsList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		paramsList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		// The search text is added as given, with no trimming, escaping or length check.
		paramsList.add(new ServiceRequestParameter("xpSearchText", xpSearchText));
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		return paramsList;

	}

}
