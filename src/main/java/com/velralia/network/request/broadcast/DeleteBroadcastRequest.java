/*
 * Lists the six named parameters for the delete-broadcast call: the four shared credential keys,
 * the broadcast ID and the channel name. Inherited constants are used for every key except the
 * broadcast ID.
 */
package com.velralia.network.request.broadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class DeleteBroadcastRequest extends BaseParameterConstant {


	public static final String GET_METHOD_NAME =  "xpDeleteBroadcast";
			

	/**
	 * No argument is checked, so a null or empty broadcast ID is passed on unchanged.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey,String xpUserID,String xpBroadCastID,String xpChannelName)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_TYPE, xpDeviceType));
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_ID, xpDeviceId));
		paramsList.add(new ServiceRequestParameter(XP_AUTH_KEY, xpAuthKey));
		paramsList.add(new ServiceRequestParameter(XP_USER_ID, xpUserID));
		// The broadcast ID key is a literal because the base class has no constant for it.
		paramsList.add(new ServiceRequestParameter("xpBroadCastID", xpBroadCastID));
		paramsList.add(new ServiceRequestParameter(XP_CHANNEL_NAME, xpChannelName));
	
		return paramsList;
	}

}
