/*
 * Profile details carried alongside BaseResponse's common fields: user name, id, designation, auth
 * key, timestamp and profile picture, each a String with a plain getter and setter. Nothing is
 * validated or derived here, and any field not set reads as null.
 */
package com.velralia.network.response.profile;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * Response for profile detail.
 */
public class XpGetUserProfileDetailResponse extends BaseResponse {

    private String xpUserName;

    private String xpUserID;

    private String xpUserDesignation;

    private String xpAuthKey;

    /**
     * Held as a raw string; no date format is parsed or checked by this class.
     */
    private String xpTimestamp;

    private String xpUserProfilePicture;

    public String getXpUserName() {
        return this.xpUserName;
    }

    public void setXpUserName(String xpUserName) {
        this.xpUserName = xpUserName;
    }

    public String getXpUserID() {
        return this.xpUserID;
    }

    public void setXpUserID(String xpUserID) {
        this.xpUserID = xpUserID;
    }

    public String getXpUserDesignation() {
        return this.xpUserDesignation;
    }

    public void setXpUserDesignation(String xpUserDesignation) {
        this.xpUserDesignation = xpUserDesignation;
    }

    public String getXpAuthKey() {
        return this.xpAuthKey;
    }

    public void setXpAuthKey(String xpAuthKey) {
        this.xpAuthKey = xpAuthKey;
    }

    public String getXpTimestamp() {
        return this.xpTimestamp;
    }

    public void setXpTimestamp(String xpTimestamp) {
        this.xpTimestamp = xpTimestamp;
    }

    public String getXpUserProfilePicture() {
        return this.xpUserProfilePicture;
    }

    public void setXpUserProfilePicture(String xpUserProfilePicture) {
        this.xpUserProfilePicture = xpUserProfilePicture;
    }

    @Override
    public String toString() {
        // xpStatusCode and xpMessage are not declared in this class, so they are inherited from
        // BaseResponse and must be visible to subclasses for this to compile; null fields print as
        // the text null.
        return "ClassPojo [xpStatusCode = " + xpStatusCode + ", xpUserName = " + xpUserName + ", xpUserID = " + xpUserID + ", xpUserDesignation = " + xpUserDesignation + ", xpAuthKey = " + xpAuthKey + ", xpTimestamp = " + xpTimestamp + ", xpUserProfilePicture = " + xpUserProfilePicture + ", xpMessage = " + xpMessage + "]";
    }
}
