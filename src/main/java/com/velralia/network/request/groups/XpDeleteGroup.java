/*
 * Builds the six-entry parameter list for deleting a group. The class keeps no state, so
 * getAllParams is a plain function of its arguments and returns a new list each time.
 */
package com.velralia.network.request.groups;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpDeleteGroup extends BaseParameterConstant
{
    public static final String GET_METHOD_NAME = "xpDeleteGroup";

    /**
     * Adds device type, device id, auth key, user id, group id and channel name, in that order,
     * under keys equal to the argument names. Nothing is validated, so null or empty values pass
     * straight into the list.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpGroupID,
                                                             String xpChannelName) {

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
