/*
 * Bean with the same two parameter fields as Methodparameters but no list and no initial values,
 * so FirstParameter starts null and SecondParameter at 0.
 */
package com.altanor.xpcommon.logger.model;

public class Methodparameters2 {
    private String FirstParameter;
    private int SecondParameter;

    public int getSecondParameter() {
        return SecondParameter;
    }

    public void setSecondParameter(int secondParameter) {
        SecondParameter = secondParameter;
    }

    public String getFirstParameter() {
        return FirstParameter;
    }

    public void setFirstParameter(String firstParameter) {
        FirstParameter = firstParameter;
    }
}
