/*
 * Builds the ordered list of name/value parameters for a request that accepts or rejects a
 * notification. The single static method wraps each argument in a ServiceRequestParameter under a
 * fixed key and returns the list. It only assembles the list and sends nothing.
 */
package com.velralia.network.request.notification;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpAcceptOrRejectRequest extends BaseParameterConstant {

    /**
     * Fixed method name exposed beside the parameter builder; getAllParams itself never reads it.
     */
    public final static String GET_METHOD_NAME = "xpAcceptorRejectRequest";

    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType,
                                                             String xpDeviceId , String xpAuthKey,
                                                             String xpUserID , String xpNotificationID,
                                                             String xpIsAccept, String xpActionReason,
                                                             String xpChannelName) {

        // Entries are appended in argument order, and each value is stored as passed in with no
        // null or empty checks. xpIsAccept travels as a plain string, so the caller chooses its
        // textual form.
        List<ServiceRequestParameter> requestList = new ArrayList<ServiceRequestParameter>();
        requestList.add(new ServiceRequestParameter("xpDeviceType",xpDeviceType));
        requestList.add(new ServiceRequestParameter("xpDeviceId",xpDeviceId));
        requestList.add(new ServiceRequestParameter("xpAuthKey",xpAuthKey));
        requestList.add(new ServiceRequestParameter("xpUserID",xpUserID));
        requestList.add(new ServiceRequestParameter("xpNotificationID",xpNotificationID));
        requestList.add(new ServiceRequestParameter("xpIsAccept",xpIsAccept));
        requestList.add(new ServiceRequestParameter("xpActionReason",xpActionReason));
        requestList.add(new ServiceRequestParameter("xpChannelName",xpChannelName));

        return requestList;
    }

}
