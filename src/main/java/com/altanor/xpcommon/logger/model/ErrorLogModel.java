package com.altanor.xpcommon.logger.model;

/**
 * An error listed inside Methodparameters. Gson uses the field names as JSON keys.
 */
public class ErrorLogModel {

    private String ErrorMessage;

    private String StackTrace;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }
}
