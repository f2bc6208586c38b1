/*
 * Login reply holding the timestamp, profile picture, designation, auth key, user name and user ID
 * as strings beside the inherited BaseResponse fields, each with a plain getter and setter.
 */
package com.velralia.network.response.login;

import com.velralia.network.response.baseresponse.BaseResponse;

public class LoginResponse extends BaseResponse {

    private String xpTimestamp;

    private String xpUserProfilePicture;

    private String xpUserDesignation;

    /**
     * Returned as received; nothing here checks or changes it.
     */
    private String xpAuthKey;

    private String xpUserName;

    private String  xpUserID;

    public String getXpTimestamp ()
    {
        return xpTimestamp;
    }

    public void setXpTimestamp (String xpTimestamp)
    {
        this.xpTimestamp = xpTimestamp;
    }

    /**
     * Returns xpUserName; the accessor is named for an employee name while the field and toString
     * use user name.
     */
    public String getXpEmployeeName ()
    {
        return xpUserName;
    }

    public void setXpEmployeeName (String xpUserName)
    {
        this.xpUserName = xpUserName;
    }

    /**
     * Backed by xpUserID, so getXpEmployeeID and setXpEmployeeID read and write the same value
     * toString prints as xpUserID.
     */
    public String getXpEmployeeID ()
    {
        return xpUserID;
    }

    public void setXpEmployeeID (String xpUserID)
    {
        this.xpUserID = xpUserID;
    }

    public String getXpUserDesignation() {
        return xpUserDesignation;
    }

    public void setXpUserDesignation(String xpUserDesignation) {
        this.xpUserDesignation = xpUserDesignation;
    }

    public String getXpAuthKey ()
    {
        return xpAuthKey;
    }

    public void setXpAuthKey (String xpAuthKey)
    {
        this.xpAuthKey = xpAuthKey;
    }

    public String getXpUserProfilePicture() {
        return xpUserProfilePicture;
    }

    public void setXpUserProfilePicture(String xpUserProfilePicture) {
        this.xpUserProfilePicture = xpUserProfilePicture;
    }

    @Override
    public String toString()
    {
        // Prints five fields, leaving out xpTimestamp.
        return "ClassPojo [xpUserName = "+xpUserName+", xpUserID = "+xpUserID+", xpUserDesignation = "+xpUserDesignation+", xpAuthKey = "+xpAuthKey+", xpUserProfilePicture = "+xpUserProfilePicture+"]";
    }
}
