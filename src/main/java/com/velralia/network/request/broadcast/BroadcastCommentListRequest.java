/*
 * Assembles eight named parameters for fetching a broadcast's comment list. It reuses the
 * inherited key constants for the first four entries and spells the rest as literals.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastCommentListRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME =  "xpGetBroadcastCommentList";

	/**
	 * A new list is built on every call and nothing is cached or shared between calls, so separate
	 * callers do not affect each other's results.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey,String xpUserID, String xpBroadCastID,String xpChannelName,String xpFlag,String xpLastCommentID)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_TYPE, xpDeviceType));
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_ID, xpDeviceId));
		paramsList.add(new ServiceRequestParameter(XP_AUTH_KEY, xpAuthKey));
		paramsList.add(new ServiceRequestParameter(XP_USER_ID, xpUserID));
		paramsList.add(new ServiceRequestParameter("xpBroadCastID", xpBroadCastID));
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// xpFlag and xpLastCommentID are plain strings that are neither parsed nor given defaults
		// here, so any format rule is left to the caller.
		paramsList.add(new ServiceRequestParameter("xpFlag", xpFlag));
		paramsList.add(new ServiceRequestParameter("xpLastCommentID", xpLastCommentID));
		
		return paramsList;

	}

}
