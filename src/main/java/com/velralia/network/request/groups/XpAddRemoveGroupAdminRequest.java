/*
 * Builds the eight-entry parameter list for adding or removing a group admin. The class keeps no
 * state, and each call returns a new list.
 */
package com.velralia.network.request.groups;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpAddRemoveGroupAdminRequest extends BaseParameterConstant
{
    public static final String GET_METHOD_NAME = "xpAddRemoveGroupAdmin";
    
    /**
     * Entries follow argument order, so the group id comes before the member id; the join request
     * uses the reverse order.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID,
                                                              String xpGroupID, String xpMemberId, String xpIsRemove, String xpChannelName) {
        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpGroupID", xpGroupID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpMemberId", xpMemberId));
        // The add-or-remove choice is sent as whatever string the caller passes. No boolean
        // conversion or value check happens here.
        serviceRequestParameterList.add(new ServiceRequestParameter("xpIsRemove", xpIsRemove));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        // Returns a fresh ArrayList, so caller changes never leak into later calls.
        return serviceRequestParameterList;
    }
}
