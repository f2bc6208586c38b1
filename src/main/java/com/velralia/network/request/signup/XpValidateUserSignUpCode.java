/*
 * Builds the five-entry parameter list for the call named by GET_METHOD_NAME: device type and id,
 * email, the code to check and the channel name, each under a fixed key and in argument order.
 */
package com.velralia.network.request.signup;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpValidateUserSignUpCode extends BaseParameterConstant {

    public static final String GET_METHOD_NAME = "xpValidateUserSignUpCode";

    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpEmailId, String xpCode, String xpChannelName) {
        List<ServiceRequestParameter> Params = new ArrayList<>();
        Params.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        Params.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        Params.add(new ServiceRequestParameter("xpEmailID", xpEmailId));
        // The code is passed through untouched; any trimming or format check has to happen before
        // this method is called.
        Params.add(new ServiceRequestParameter("xpCode", xpCode));
        Params.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        return Params;
    }
}
