/*
 * Builds the seven-entry parameter list for leaving a group. The class keeps no state, and
 * getAllParams returns a new list on every call.
 */
package com.velralia.network.request.groups;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpExitGroup extends BaseParameterConstant
{
    public static final String GET_METHOD_NAME = "xpExitGroup";
    
    /**
     * Entries follow argument order, with the member id before the group id. Blank lines between
     * the adds carry no meaning.
     */
    public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, 
                                                             String xpMemberID, String xpGroupID, String xpChannelName)
    {
        List<ServiceRequestParameter> serviceRequestParameterList = new ArrayList<ServiceRequestParameter>();
        
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
        
        serviceRequestParameterList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
        
        serviceRequestParameterList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
        
        serviceRequestParameterList.add(new ServiceRequestParameter("xpUserID", xpUserID));
        
        // The key here is spelled xpMemberID, while the join and admin requests use xpMemberId.
        // Keys are case-sensitive strings, so the two spellings are distinct names.
        serviceRequestParameterList.add(new ServiceRequestParameter("xpMemberID", xpMemberID));
        
        serviceRequestParameterList.add(new ServiceRequestParameter("xpGroupID", xpGroupID));
        
        serviceRequestParameterList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
        
        // Caller receives its own mutable list.
        return serviceRequestParameterList;
    }
}
