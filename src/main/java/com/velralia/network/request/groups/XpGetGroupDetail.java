/*
 * Builds the six-entry parameter list for a group detail call. The class keeps no state, and each
 * call to getAllParams builds a new list from its arguments.
 */
package com.velralia.network.request.groups;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetGroupDetail extends BaseParameterConstant
{
    public static final String GET_METHOD_NAME = "xpGetGroupDetail";

    /**
     * Keys equal the argument names, and entries follow argument order: device type, device id,
     * auth key, user id, group id, channel name. No argument is checked, so nulls pass through as
     * given.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID,
                                                             String xpGroupID, String xpChannelName) {

        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpGroupID", xpGroupID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        return serviceRequestParameterList;
    }
}
