/*
 * Builds the six-entry parameter list for logging in. Unlike the other requests, it takes no auth
 * key or user id; it sends a device token, email and password alongside the device fields.
 */
package com.velralia.network.request.login;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class LoginRequest extends BaseParameterConstant
{
    public static final String GET_METHOD_NAME = "xpLogin";

    /**
     * Wraps each argument under a key equal to its name, in argument order. The password string is
     * added exactly as given, with no checks, so null or empty values pass through.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpDeviceToken,
                                                             String xpEmailID, String xpPassword, String xpChannelName) {

        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceToken", xpDeviceToken));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpEmailID", xpEmailID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpPassword", xpPassword));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        // Each call returns a new list, so no credentials stay in this class between calls.
        return serviceRequestParameterList;
    }
}
