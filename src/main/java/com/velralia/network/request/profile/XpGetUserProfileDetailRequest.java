/*
 * Builds the parameter list for fetching a user's profile details. Unlike the edit builder, it
 * also carries a device token and a timestamp. Each of the seven arguments goes in unchanged under
 * its fixed key, in argument order.
 */
package com.velralia.network.request.profile;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetUserProfileDetailRequest extends BaseParameterConstant {

    public final static String GET_METHOD_NAME = "xpGetUserProfileDetail";

    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType,
                                                             String xpDeviceId, String xpDeviceToken,
                                                             String xpAuthKey, String xpUserID,
                                                             String xpTimeStamp, String xpChannelName) {

        List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
        requestList.add(new ServiceRequestParameter("xpDeviceType",xpDeviceType));
        requestList.add(new ServiceRequestParameter("xpDeviceId",xpDeviceId));
        requestList.add(new ServiceRequestParameter("xpDeviceToken",xpDeviceToken));
        requestList.add(new ServiceRequestParameter("xpAuthKey",xpAuthKey));
        requestList.add(new ServiceRequestParameter("xpUserID" ,xpUserID));
        // The timestamp is a caller-supplied string; no format is imposed and the current time is
        // not filled in here.
        requestList.add(new ServiceRequestParameter("xpTimeStamp",xpTimeStamp));
        requestList.add(new ServiceRequestParameter("xpChannelName",xpChannelName));

        return requestList;
    }

}
