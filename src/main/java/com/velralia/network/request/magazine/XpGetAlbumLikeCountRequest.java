/*
 * Supplies the album like count call: the method name below and a new list of nine name/value
 * entries, the seven shared identifiers followed by two flags.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetAlbumLikeCountRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetAlbumLikeCount";

	/**
	 * xpLikeFlag and xpListFlag are adjacent String parameters, so reversing them at a call site
	 * compiles and sends each flag under the other's name; neither is validated here.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpChannelName, String xpLikeFlag, String xpListFlag) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// Both flags go after xpChannelName, in argument order.
		param.add(new ServiceRequestParameter("xpLikeFlag", xpLikeFlag));
		param.add(new ServiceRequestParameter("xpListFlag", xpListFlag));
		
		return param;
	}

}
