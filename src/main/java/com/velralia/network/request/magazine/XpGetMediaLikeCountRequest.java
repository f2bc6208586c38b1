/*
 * Supplies the media like count call: the method name below and a new list of nine name/value
 * entries.
 */
package com.velralia.network.request.magazine;

import com.velralia.network.request.constant.BaseParameterConstant;
import com.altanor.xpcommon.webservices.ServiceRequestParameter;

import java.util.ArrayList;
import java.util.List;

public class XpGetMediaLikeCountRequest extends BaseParameterConstant {
	public static final String GET_METHOD_NAME = "xpGetMediaLikeCount";

	/**
	 * Compared with the album like count builder, xpMediaID takes the slot after xpAlbumID and
	 * there is no xpListFlag, so only xpLikeFlag follows xpChannelName.
	 */
	public static List<ServiceRequestParameter> getAllParams(String xpDeviceType, String xpDeviceId, String xpAuthKey, String xpUserID, String xpMagazineID, String xpAlbumID, String xpMediaID, String xpChannelName, String xpLikeFlag) {
		
		List<ServiceRequestParameter> param = new ArrayList<ServiceRequestParameter>();
		param.add(new ServiceRequestParameter("xpDeviceType", xpDeviceType));
		param.add(new ServiceRequestParameter("xpDeviceId", xpDeviceId));
		param.add(new ServiceRequestParameter("xpAuthKey", xpAuthKey));
		param.add(new ServiceRequestParameter("xpUserID", xpUserID));
		param.add(new ServiceRequestParameter("xpMagazineID", xpMagazineID));
		param.add(new ServiceRequestParameter("xpAlbumID", xpAlbumID));
		param.add(new ServiceRequestParameter("xpMediaID", xpMediaID));
		param.add(new ServiceRequestParameter("xpChannelName", xpChannelName));
		// The flag is passed through as given; this method neither defaults nor validates it.
		param.add(new ServiceRequestParameter("xpLikeFlag", xpLikeFlag));
		
		return param;
	}

}
