/*
 * Assembles the parameters for a password reset, which, unlike the other builders here, takes an
 * email ID instead of an auth key and user ID.
 */
package com.velralia.network.request.password;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpResetPasswordRequest extends BaseParameterConstant {
	public final static String GET_METHOD_NAME = "xpResetPassword";

	public static List<ServiceRequestParameter> getAllParams(
			String xpDeviceType, String xpDeviceId, String xpEmailID,
			String xpChannelName) {

		// Four entries in fixed order; values are stored as passed in, with no check for null or
		// empty input.
		List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
		requestList.add(new ServiceRequestParameter("xpDeviceType",
				xpDeviceType));
		requestList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		requestList.add(new ServiceRequestParameter("xpEmailID", xpEmailID));
		requestList
				.add(new ServiceRequestParameter("xpChannelName", xpChannelName));

		return requestList;
	}
}
