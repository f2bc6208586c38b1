/*
 * Holds one error record in plain mutable fields: where it happened (file, class, package and
 * method), its message, a nested Methodparameters object, when it was added, and the user and
 * record ids. It can be filled through the all-fields constructor, or built empty and filled
 * through the setters; neither path checks for null or validates any value.
 */
package com.altanor.xpcommon.logger.model;

import java.util.Date;

/**
 * One error entry of a LoggerModel report. Gson uses the field names as JSON keys.
 */
public class ErrorLogging {

    private String FileName;

    private String ErrorMessage;

    private String ClassName;

    private String PackageName;

    private String MethodName;

    /**
     * Holds a whole Methodparameters object rather than a string. It stays null if the object was
     * built empty and this was never set.
     */
    private Methodparameters MethodParameters;

    private Date AddedDateTime;

    /**
     * This and Id are ints, so an entry built empty reports 0 for both ids instead of null.
     */
    private int UserId;

    private int Id;

    /**
     * Leaves every reference field null and both ids 0, so the object can be filled field by field
     * through the setters.
     */
    public ErrorLogging() {
    }

    /**
     * The arguments follow the field declaration order. Five of them are Strings, so swapping two
     * of those still compiles and quietly fills the wrong fields.
     */
    public ErrorLogging(String fileName, String errorMessage, String className, String packageName, String methodName, Methodparameters methodParameters, Date addedDateTime, int userId, int id) {
        FileName = fileName;
        ErrorMessage = errorMessage;
        ClassName = className;
        PackageName = packageName;
        MethodName = methodName;
        MethodParameters = methodParameters;
        AddedDateTime = addedDateTime;
        UserId = userId;
        Id = id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getMethodName() {
        return MethodName;
    }

    public void setMethodName(String methodName) {
        MethodName = methodName;
    }

    public Methodparameters getMethodParameters() {
        return MethodParameters;
    }

    public void setMethodParameters(Methodparameters methodParameters) {
        MethodParameters = methodParameters;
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

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }
}
