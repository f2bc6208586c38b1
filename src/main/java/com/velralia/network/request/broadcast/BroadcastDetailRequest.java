/*
 * Produces six named parameters for the broadcast-detail call using inline key strings only. The
 * class does not extend BaseParameterConstant, so the shared constants are not in scope here.
 */
package com.velralia.network.request.broadcast;

import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastDetailRequest {

	public static final String GET_METHOD_NAME =  "xpGetBroadCastDetail";
	
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey,String xpEmployeeID, String xpBroadCastID,String xpChannelName)
	{
		List<ServiceRequestParameter> paramsList = new ArrayList<ServiceRequestParameter>();
		paramsList.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		paramsList.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		paramsList.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		// The fourth key is xpEmployeeID rather than the xpUserID used by the sibling requests, so
		// the identity value is sent under this name.
		paramsList.add(new ServiceRequestParameter("xpEmployeeID", xpEmployeeID));
		paramsList.add(new ServiceRequestParameter("xpBroadCastID", xpBroadCastID));
		paramsList.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		return paramsList;

	}


}
