/*
 * Bean of two parameter values and a list of ErrorLogModel entries, each starting as an empty
 * string, zero or an empty list, so the fresh instance LoggerModel puts into its error entry holds
 * no nulls.
 */
package com.altanor.xpcommon.logger.model;

import java.util.ArrayList;
import java.util.List;

public class Methodparameters {
    private String FirstParameter = "";
    private int SecondParameter = 0;

    private List<ErrorLogModel> errorLogModel = new ArrayList<>();

    public int getSecondParameter() {
        return SecondParameter;
    }

    public void setSecondParameter(int secondParameter) {
        SecondParameter = secondParameter;
    }

    public List<ErrorLogModel> getErrorLogModel() {
        return errorLogModel;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show through here.
     */
    public void setErrorLogModel(List<ErrorLogModel> errorLogModel) {
        this.errorLogModel = errorLogModel;
    }

    public String getFirstParameter() {
        return FirstParameter;
    }

    public void setFirstParameter(String firstParameter) {
        FirstParameter = firstParameter;
    }
}
