package com.altanor.xpcommon.webservices;

import java.util.List;

import org.json.JSONObject;

/**
 * A remote call that runs off the main thread and reports through an IServiceEvents handler.
 */
public interface IService {

	void callAsync(String methodName,
			List<ServiceRequestParameter> requestParamList) throws Exception;

	String callRestAsync(String methodName, JSONObject requestJsonParam)
			throws Exception;

}
