/*
 * Builds the five-entry parameter list for a group-users detail call. The class keeps no state,
 * and getAllParams returns a new list on each call.
 */
package com.velralia.network.request.getgroupusers;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetGroupsUserRequest extends BaseParameterConstant {

    public static final String GET_METHOD_NAME = "xpGetGroupsUserDetail";

    /**
     * Keys match the argument names and follow argument order: device type, device id, auth key,
     * user id, channel name. Values pass through unchecked, including null.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpChannelName) {

        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        // Returns a new mutable ArrayList that the caller owns.
        return serviceRequestParameterList;
    }
}
