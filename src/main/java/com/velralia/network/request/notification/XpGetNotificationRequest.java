/*
 * Builds the parameter list for fetching notifications. getAllParams wraps each of its six
 * arguments in a ServiceRequestParameter under a fixed key, keeps argument order, and returns the
 * list without sending anything.
 */
package com.velralia.network.request.notification;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetNotificationRequest extends BaseParameterConstant {

    public final static String GET_METHOD_NAME = "xpGetNotification";

    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType,
                                                             String xpDeviceId , String xpAuthKey,
                                                             String xpUserID , String xpLastNotificationID,
                                                             String xpChannelName) {

        List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
        requestList.add(new ServiceRequestParameter("xpDeviceType",xpDeviceType));
        requestList.add(new ServiceRequestParameter("xpDeviceId",xpDeviceId));
        requestList.add(new ServiceRequestParameter("xpAuthKey",xpAuthKey));
        requestList.add(new ServiceRequestParameter("xpUserID",xpUserID));
        // The last notification ID is passed through untouched, and no default is filled in when
        // it is null or empty, so the caller decides what that value means.
        requestList.add(new ServiceRequestParameter("xpLastNotificationID",xpLastNotificationID));
        requestList.add(new ServiceRequestParameter("xpChannelName",xpChannelName));

        return requestList;
    }

}
