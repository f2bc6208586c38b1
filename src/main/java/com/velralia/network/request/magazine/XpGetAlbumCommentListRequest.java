/*
 * Supplies the album comment list call: the method name below and a new list of nine name/value
 * entries.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetAlbumCommentListRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetAlbumCommentList";

	/**
	 * No argument is checked or defaulted here; xpFlag and xpLastCommentID, the two entries after
	 * xpChannelName, go into the list exactly as the caller passed them.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpChannelName, String xpFlag, String xpLastCommentID) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// The first seven entries carry the same names, in the same order, that the album comment
		// builder sends before its comment.
		param.add(new ServiceRequestParameter("xpFlag", xpFlag));
		param.add(new ServiceRequestParameter("xpLastCommentID", xpLastCommentID));
		
		return param;
	}

}
