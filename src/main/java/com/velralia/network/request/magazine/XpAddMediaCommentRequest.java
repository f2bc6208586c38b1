/*
 * Supplies the media comment call: the method name below and a new ArrayList of nine name/value
 * entries, which adds xpMediaID to the album-level identifiers.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpAddMediaCommentRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpAddMediaComment";

	/**
	 * Each call returns its own list, so a caller may append or alter entries without affecting
	 * later calls.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpMediaID, String xpComment, String xpChannelName) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpMediaID", xpMediaID));
		// xpComment is added before xpChannelName, matching this method's argument order; each
		// entry's name is the literal string, never taken from the argument.
		param.add(new ServiceRequestParameter("xpComment", xpComment));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		
		return param;
	}

}
