/*
 * Returns seven named parameters for the like-list call. It starts with device type, device ID,
 * auth key and user ID as literals and ends with the page number.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastLikeListRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME =  "xpGetBroadcastLikeList";

	/**
	 * A fresh list is created on each call and handed back without keeping any reference.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey,String xpUserID, String xpBroadCastID,String xpChannelName,String xpLikePageNo)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		paramsList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		paramsList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		paramsList.add(new ServiceRequestParameter("xpBroadCastID", xpBroadCastID));
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// The page number arrives as a String, so the caller formats it. No range or numeric check
		// happens here, and an empty or null value goes in as given.
		paramsList.add(new ServiceRequestParameter("xpLikePageNo", xpLikePageNo));
		return paramsList;
	}

}
