/*
 * Builds the parameter list for editing a user's profile: full name and designation, plus the
 * device, auth and channel fields. Values go in unchanged and in argument order, and nothing is
 * sent here.
 */
package com.velralia.network.request.profile;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpEditUserProfileRequest extends BaseParameterConstant {

	public final static String GET_METHOD_NAME = "xpEditUserProfile";

	public static List<ServiceRequestParameter> getAllParams(
			String xpDeviceType, String xpDeviceId, String xpAuthKey,
			String xpUserID, String xpUserFullName, String xpUserDesignation,
			String xpChannelName) {

		List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
		requestList.add(new ServiceRequestParameter("xpDeviceType",
				xpDeviceType));
		requestList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		requestList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		requestList.add(new ServiceRequestParameter("xpUserID", xpUserID));
		// Full name and designation are sent as given; this method does not check them for null,
		// blank or length.
		requestList.add(new ServiceRequestParameter("xpUserFullName",
				xpUserFullName));
		requestList.add(new ServiceRequestParameter("xpUserDesignation",
				xpUserDesignation));
		requestList
				.add(new ServiceRequestParameter("xpChannelName", xpChannelName));

		return requestList;
	}

}
