/*
 * Collects the seven named values for the add-comment call into a new list each time it runs, so
 * callers may change the returned list. Order follows the additions: credentials first, then
 * broadcast ID, channel name and comment text.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastAddCommentRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME =  "xpAddBroadcastComment";
	

	/**
	 * No argument is validated here, so null or empty strings reach the parameter constructor as
	 * given.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey,String xpUserID,String xpBroadCastID,String xpChannelName,String xpComment)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_TYPE, xpDeviceType));
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_ID, xpDeviceId));
		paramsList.add(new ServiceRequestParameter(XP_AUTH_KEY, xpAuthKey));
		paramsList.add(new ServiceRequestParameter(XP_USER_ID, xpUserID));
		paramsList.add(new ServiceRequestParameter("xpBroadCastID", xpBroadCastID));
		// This literal has the same text as XP_CHANNEL_NAME, so the key matches the one the other
		// request classes send.
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		paramsList.add(new ServiceRequestParameter("xpComment", xpComment));
		return paramsList;
	}

}
