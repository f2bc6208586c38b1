/*
 * Builds the key-value parameter list for one service call, paired with a public string constant.
 * The class keeps no state, so getAllParams can be called any number of times, and each call
 * returns a new list.
 */
package com.velralia.network.request.generic;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class GetMyAppreciationRequest extends BaseParameterConstant {
     /**
      * Public constant that this class never reads. Nothing here links it to the list, so callers
      * must pair the two themselves.
      */
     public static final String GET_METHOD_NAME = "xpGetMyAppreciation";

    /**
     * Wraps each of the seven arguments under a key spelled like its argument name, in argument
     * order, and never checks them. A null or empty value goes into the list unchanged.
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
        // The list is a fresh ArrayList, so the caller may add to it or reorder it without
        // affecting later calls.
        return serviceRequestParameterList;
    }
}
