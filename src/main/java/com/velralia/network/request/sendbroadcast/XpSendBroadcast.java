/*
 * Builds the parameters for sending a broadcast without an image: target groups and users, a
 * title, detail text, and the usual device, auth and channel fields. Each argument is wrapped
 * under a fixed key in argument order, and the list is returned unsent.
 */
package com.velralia.network.request.sendbroadcast;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpSendBroadcast extends BaseParameterConstant {

	public final static String GET_METHOD_NAME = "xpSendBroadcast";

	public static List<ServiceRequestParameter> getAllParams(
			String xpDeviceType, String xpDeviceId, String xpAuthKey,
			String xpUserID, String xpGroupList, String xpUserList,
			String xpBroadCastTitle, String xpBroadCastDetail,
			String xpChannelName) {

		List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
		requestList.add(new ServiceRequestParameter("xpDeviceType",
				xpDeviceType));
		requestList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		requestList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		requestList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		// The group list and the user list are each a single string here, so any joining or
		// separator format is up to the caller.
		requestList.add(new ServiceRequestParameter("xpGroupList", xpGroupList));
		requestList.add(new ServiceRequestParameter("xpUserList", xpUserList));
		requestList.add(new ServiceRequestParameter("xpBroadCastTitle",
				xpBroadCastTitle));
		requestList.add(new ServiceRequestParameter("xpBroadCastDetail",
				xpBroadCastDetail));
		requestList
				.add(new ServiceRequestParameter("xpChannelName", xpChannelName));

		return requestList;
	}

}
