/*
 * Builds the ordered list of named parameters for the remote method named by GET_METHOD_NAME. It
 * adds six entries in a fixed order: the four shared credential keys from the base class, then a
 * mode, then the channel name.
 */
package com.velralia.network.request.appreciate;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetBroadcastTypeRequest extends BaseParameterConstant {

	public static final String GET_METHOD_NAME = "xpGetBroadcastType";

	/**
	 * Each call allocates a fresh ArrayList and keeps no reference to it, so the caller owns the
	 * result.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMode, String xpChannelName) {
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_TYPE, xpDeviceType));
		paramsList.add(new ServiceRequestParameter(XP_DEVICE_ID, xpDeviceId));
		paramsList.add(new ServiceRequestParameter(XP_AUTH_KEY, xpAuthKey));
		paramsList.add(new ServiceRequestParameter(XP_USER_ID, xpUserID));
		// The mode key is written as a literal because the base class defines no constant for it,
		// and the value reaches the parameter constructor without any check.
		paramsList.add(new ServiceRequestParameter("xpMode", xpMode));
		paramsList.add(new ServiceRequestParameter(XP_CHANNEL_NAME, xpChannelName));
		return paramsList;
	}
}
