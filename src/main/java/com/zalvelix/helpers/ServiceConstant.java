/*
 * HTTP status codes for checking web service results.
 */
package com.zalvelix.helpers;

public class ServiceConstant {

	public static final int SUCCESS = 200;

	public static final int UNAUTHORISED = 401;
}
