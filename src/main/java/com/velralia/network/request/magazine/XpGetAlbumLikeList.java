/*
 * Supplies the album like list call: the method name below and a new list of eight name/value
 * entries.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetAlbumLikeList extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetAlbumLikeList";

	/**
	 * xpLikePageNo is a String, so the caller does any number formatting; this method adds it
	 * unchanged as the last entry, after the seven identifiers shared with the album comment
	 * builders.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpChannelName, String xpLikePageNo) {
		
		// A new list is built on every call, so the caller owns the result.
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		param.add(new ServiceRequestParameter("xpLikePageNo", xpLikePageNo));
		
		return param;
	}

}
