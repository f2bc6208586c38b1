/*
 * Gathers six named parameters for the call that lists all broadcasts. The last broadcast message
 * ID sits between the user ID and the channel name.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastListRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME =  "xpGetAllBroadcast";
	
	

	/**
	 * Every key in this method is a literal, even though the base class supplies constants with
	 * the same text for five of them.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpLastBroadCastMessageID, String xpChannelName)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		paramsList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		paramsList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		// The last message ID is treated as an opaque string: it is neither parsed nor defaulted
		// when null or empty.
		paramsList.add(new ServiceRequestParameter("xpLastBroadCastMessageID", xpLastBroadCastMessageID));
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		return paramsList;
	}
	
	

}
