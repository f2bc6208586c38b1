/*
 * Builds eight named parameters for the like-count call. The class inherits the key constants but
 * spells every key as a literal, and the first four literals match those constants' text.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastLikeCountRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME =  "xpGetBroadCastLikeCount";
		
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId,String xpAuthKey, String xpUserID, String xpBroadCastID, String xpChannelName,String xpLikeFlag,String xpListFlag)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		// These keys are literals, so changing a constant in the base class will not change what
		// this method sends.
		paramsList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		paramsList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		paramsList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		paramsList.add(new ServiceRequestParameter("xpBroadCastID", xpBroadCastID));
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// xpLikeFlag and xpListFlag are separate strings added last, in that order, and nothing
		// here checks them or ties one to the other.
		paramsList.add(new ServiceRequestParameter("xpLikeFlag", xpLikeFlag));
		paramsList.add(new ServiceRequestParameter("xpListFlag", xpListFlag));
		return paramsList;
	}

}
