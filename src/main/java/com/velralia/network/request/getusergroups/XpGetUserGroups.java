/*
 * Builds the five-entry parameter list for a user-groups call. A class with the same simple name
 * and an identical body sits in the groups package, so the import decides which one a caller uses.
 */
package com.velralia.network.request.getusergroups;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetUserGroups extends BaseParameterConstant {
     public static final String GET_METHOD_NAME = "xpGetUserGroups";

    /**
     * Adds device type, device id, auth key, user id and channel name, in that order, under keys
     * equal to the argument names. Values are not checked, and each call returns a new list.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, 
                                                             String xpChannelName) {

        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        return serviceRequestParameterList;
    }
}
