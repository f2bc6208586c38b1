/*
 * Supplies the media like list call: the method name below and a new list of nine name/value
 * entries.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetMediaLikeListRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetMediaLikeList";

	/**
	 * Same shape as the media like count builder with xpLikePageNo in place of xpLikeFlag, and as
	 * the album like list builder with xpMediaID added after xpAlbumID.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpMediaID, String xpChannelName, String xpLikePageNo) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpMediaID", xpMediaID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// The page number stays a String and is added unchanged as the final entry.
		param.add(new ServiceRequestParameter("xpLikePageNo", xpLikePageNo));
		
		return param;
	}

}
