/*
 * Plain data holder for one logged error: the failing package, class and method, its parameters,
 * the throwable, a user id, a record id and a timestamp. ErrorLogger uses the class name to pick
 * the log4j logger and passes the throwable both as the message text and for its stack trace.
 */
package com.altanor.xpcommon.logger;

import java.util.Map;

public class ErrorLoggerModel implements ILoggerModel {

	private int id;
	private int userid;
	private String packagename;
	private String methodname;
	private String classname;
	private Map<String, Object> methodparameters;
	private Throwable error;
	private long addeddatetime;

	/**
	 * The parameter order puts classname before methodname, unlike the field order. The parameter
	 * map is stored as given.
	 */
	public ErrorLoggerModel(int id, int userid, String packagename,
			String classname, String methodname,
			Map<String, Object> methodparameters, Throwable error,
			long addeddatetime) {

		this.id = id;
		this.packagename = packagename;
		this.methodname = methodname;
		this.classname = classname;
		this.methodparameters = methodparameters;
		this.error = error;
		this.userid = userid;
		this.addeddatetime = addeddatetime;

	}
	
	/**
	 * Leaves every field at its default (0 or null) so the setters can fill them in.
	 */
	public ErrorLoggerModel() {
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getMethodname() {
		return methodname;
	}

	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}

	public Map<String, Object> getMethodparameters() {
		return methodparameters;
	}

	public void setMethodparameters(Map<String, Object> methodparameters) {
		this.methodparameters = methodparameters;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public long getAddeddatetime() {
		return addeddatetime;
	}

	public void setAddeddatetime(long addeddatetime) {
		this.addeddatetime = addeddatetime;
	}

	/**
	 * Lists every field for debugging but shows only the throwable's message. A null error prints
	 * as Empty, while an error that has no message prints as null.
	 */
	@Override
	public String toString() {
		String errorMessage = "Empty";
		if(this.error != null) {
			 errorMessage = this.error.getMessage();
		}
		return "ErrorLoggerModelObject [id=" + id + ", userid=" + userid
				+ ", packagename=" + packagename + "classname = " + classname
				+ "methodname = " + methodname + "methodparameters = "
				+ methodparameters + "error = " + errorMessage
				+ "addeddatetime = " + addeddatetime + "]";
	}

	@Override
	public String getJson() {

		return "";
	}
	
	@Override
	public void fromJson() {

	}
	
}
