/*
 * Plain data holder for one user action: who acted, in which package and class, what the action
 * was, and when. EventLogger logs its toString at info level under the class name.
 */
package com.altanor.xpcommon.logger;

public class EventLoggerModel implements ILoggerModel {

	private int userid;
	private String packagename;
	private String classname;
	private String actionname;
	private long addeddatetime;

	/**
	 * All five fields are set here. Unlike ErrorLoggerModel, this class has no no-argument
	 * constructor.
	 */
	public EventLoggerModel(int userid, String packagename, String classname,
			String actionname, long addeddatetime) {
		this.packagename = packagename;
		this.classname = classname;
		this.userid = userid;
		this.addeddatetime = addeddatetime;
		this.actionname = actionname;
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

	public String getActionname() {
		return actionname;
	}

	public void setActionname(String actionname) {
		this.actionname = actionname;
	}

	public long getAddeddatetime() {
		return addeddatetime;
	}

	public void setAddeddatetime(long addeddatetime) {
		this.addeddatetime = addeddatetime;
	}

	/**
	 * This text is the whole message that EventLogger writes, so changing its format changes every
	 * event line in the log.
	 */
	@Override
	public String toString() {
		return "EventLoggerModelObject [userid=" + userid + ", packagename="
				+ packagename + "classname = " + classname + "actionname = "
				+ actionname + "addeddatetime = " + addeddatetime + "]";
	}

	@Override
	public String getJson() {

		return "";
	}
	
	@Override
	public void fromJson() {

	}
}
