/*
 * Assembles the six-entry parameter list for the call named by GET_METHOD_NAME, pairing each
 * argument with a fixed key in argument order; a new ArrayList is returned each time, so callers
 * may add to it freely.
 */
package com.velralia.network.request.signup;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpUserSignUp extends BaseParameterConstant {

    public static final String GET_METHOD_NAME = "xpUserSignUp";

    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpOwnerName, String xpEmailId, String xpDesignation, String xpCompanyDomainUrl) {
        List<ServiceRequestParameter> Params = new ArrayList<>();
        Params.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        Params.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        // The xpOwnerName argument is stored under the key xpFullName, so renaming the Java
        // parameter leaves the key unchanged.
        Params.add(new ServiceRequestParameter("xpFullName", xpOwnerName));
        Params.add(new ServiceRequestParameter("xpEmailID", xpEmailId));
        Params.add(new ServiceRequestParameter("xpDesignation", xpDesignation));
        // The key uses URL in capitals; keep this exact spelling when editing.
        Params.add(new ServiceRequestParameter("xpCompanyDomainURL", xpCompanyDomainUrl));
        return Params;
    }
}
