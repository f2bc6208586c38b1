/*
 * Builds the seven-entry parameter list for joining a group. The class keeps no state, and each
 * call returns a new list.
 */
package com.velralia.network.request.groups;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpJoinGroupRequest extends BaseParameterConstant
{
    public static final String GET_METHOD_NAME = "xpJoinGroup";

    /**
     * Entries follow argument order, with the member id before the group id. The admin request
     * uses the opposite order, and the key is xpMemberId, unlike the xpMemberID key in the exit
     * request.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID,
                                                              String xpMemberId, String xpGroupID, String xpChannelName) {
        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpMemberId", xpMemberId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpGroupID", xpGroupID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        // Returns a fresh mutable ArrayList that the caller owns.
        return serviceRequestParameterList;
    }
}
