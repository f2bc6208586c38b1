package com.altanor.xpcommon.webservices;

/**
 * One named request parameter. The value is a String or number for SOAP calls and a ContentBody
 * for multipart posts.
 */
public class ServiceRequestParameter {

	private String paramName;
	private Object paramValue;

	public ServiceRequestParameter(String paramName, Object paramValue) {
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	public String getParamName() {
		return paramName;
	}

	public Object getParamValue() {
		return paramValue;
	}

}
