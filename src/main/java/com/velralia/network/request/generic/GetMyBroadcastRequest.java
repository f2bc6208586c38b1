/*
 * Builds the parameter list for a broadcast-list call and keeps no state. It takes the same seven
 * arguments as GetMyAppreciationRequest and produces the same keys in the same order; only
 * GET_METHOD_NAME differs.
 */
package com.velralia.network.request.generic;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class GetMyBroadcastRequest extends BaseParameterConstant
{
    /**
     * Separate constant. Sharing the parameter shape with the appreciation request means mixing up
     * the two constants would not change the list, only this value.
     */
    public static final String GET_METHOD_NAME = "xpGetMyBroadcast";

    /**
     * Adds one entry per argument in declaration order, with keys matching the argument names. No
     * value is validated or trimmed, and every call builds a new list.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID,
                                                             String xpLastBroadCastMessageID, String xpListOption, String xpChannelName) {

        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpLastBroadCastMessageID", xpLastBroadCastMessageID));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpListOption", xpListOption));
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        return serviceRequestParameterList;
    }
}
