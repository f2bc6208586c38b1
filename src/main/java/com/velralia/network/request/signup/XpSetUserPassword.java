/*
 * Builds the ordered argument list for the call whose name is held in GET_METHOD_NAME, wrapping
 * each of the six caller-supplied strings in a ServiceRequestParameter under a fixed key.
 */
package com.velralia.network.request.signup;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpSetUserPassword extends BaseParameterConstant {

    public static final String GET_METHOD_NAME = "xpSetUserPassword";

    /**
     * Values go in exactly as given, with no null or empty check, in the same order as the
     * arguments; a fresh list is returned on every call.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpDeviceToken, String xpEmailId, String xpPassword, String xpChannelName) {
        List<ServiceRequestParameter> Params = new ArrayList<>();
        Params.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        Params.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        Params.add(new ServiceRequestParameter("xpDeviceToken", xpDeviceToken));
        // The key spells ID in capitals although the argument is xpEmailId; the key string, not
        // the Java parameter name, is what the list carries.
        Params.add(new ServiceRequestParameter("xpEmailID", xpEmailId));
        Params.add(new ServiceRequestParameter("xpPassword", xpPassword));
        Params.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        return Params;
    }
}
