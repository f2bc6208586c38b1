/*
 * Holds one user action record in plain mutable fields: the package, class and action name of
 * where it happened, when it was added, and the acting user's id. It can be filled through the
 * all-fields constructor or set field by field after the empty one.
 */
package com.altanor.xpcommon.logger.model;

import java.util.Date;

/**
 * One user action entry of a LoggerModel report. Gson uses the field names as JSON keys.
 */
public class EventLogging {

    private String PackageName;

    private String ClassName;

    private String ActionName;

    private Date AddedDateTime;

    /**
     * An int, so it reads 0 when it was never set.
     */
    private int UserId;

    public EventLogging() {
    }

    /**
     * The first three arguments are all Strings, in the order package, class, action. Swapping
     * them still compiles and fills the wrong fields.
     */
    public EventLogging(String packageName, String className, String actionName, Date addedDateTime, int userId) {
        PackageName = packageName;
        ClassName = className;
        ActionName = actionName;
        AddedDateTime = addedDateTime;
        UserId = userId;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }

    public Date getAddedDateTime() {
        return AddedDateTime;
    }

    public void setAddedDateTime(Date addedDateTime) {
        AddedDateTime = addedDateTime;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
