/*
 * Supplies the media comment list call: the method name below and a new list of ten name/value
 * entries, the most of any builder here.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetMediaCommentListRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetMediaCommentList";

	/**
	 * It mirrors the album comment list builder with xpMediaID inserted after xpAlbumID; ten
	 * consecutive String parameters mean a misordered call still compiles, so match the order
	 * below.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpMediaID, String xpChannelName, String xpFlag, String xpLastCommentID) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpMediaID", xpMediaID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// xpFlag and xpLastCommentID are added last, unchecked.
		param.add(new ServiceRequestParameter("xpFlag", xpFlag));
		param.add(new ServiceRequestParameter("xpLastCommentID", xpLastCommentID));
		
		return param;
	}

}
