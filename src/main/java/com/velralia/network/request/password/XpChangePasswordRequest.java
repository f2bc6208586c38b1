/*
 * Assembles the six name/value parameters for a password change; the one static method wraps each
 * argument under a fixed key and returns the list, leaving sending to the caller.
 */
package com.velralia.network.request.password;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpChangePasswordRequest extends BaseParameterConstant {
	public final static String GET_METHOD_NAME = "xpChangePassword";

	public static List<ServiceRequestParameter> getAllParams(
			String xpDeviceType, String xpDeviceId, String xpAuthKey,
			String xpUserID, String xpNewPassword, String xpChannelName) {

		List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
		requestList.add(new ServiceRequestParameter("xpDeviceType",
				xpDeviceType));
		requestList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		requestList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		requestList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		// The new password goes into the list exactly as given, with no hashing, trimming or
		// validation in this method.
		requestList.add(new ServiceRequestParameter("xpNewPassword",
				xpNewPassword));
		requestList
				.add(new ServiceRequestParameter("xpChannelName", xpChannelName));

		return requestList;
	}
}
