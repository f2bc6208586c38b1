/*
 * Supplies the album comment call: the method name below and a new list of eight name/value
 * entries, one per argument, in argument order.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpAddAlbumCommentRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpAddAlbumComment";

	/**
	 * The comment text is the last argument here, after xpChannelName, while the media comment
	 * builder takes it before xpChannelName; because every parameter is a String, mixing up the
	 * two orders compiles unnoticed.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpChannelName, String xpComment) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		param.add(new ServiceRequestParameter("xpComment", xpComment));
		
		return param;
	}

}
