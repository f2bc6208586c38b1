/*
 * Holds the values of a notification payload in public fields, with getters and setters that read
 * and write those same fields. Code can therefore use either the fields or the accessors. The
 * accessor names do not always match the fields: the message_id pair works on xpMessageID.
 */
package com.galtaza.sibofix.model;

public class NotificationResponse {

    public NotificationDetails aps;
    public String xpLastUpdatedConvID;
    public String xpMessageID;
    /**
     * A String count, so any numeric use requires parsing by the caller.
     */
    public String message_count;
    public String xpConvID;
    public String xpPatientID;

    public String getXpLastUpdatedConvID() {
        return xpLastUpdatedConvID;
    }

    public void setXpLastUpdatedConvID(String xpLastUpdatedConvID) {
        this.xpLastUpdatedConvID = xpLastUpdatedConvID;
    }

    /**
     * There is no message_id field: this getter and its setter read and write xpMessageID.
     */
    public String getMessage_id() {
        return xpMessageID;
    }

    public void setMessage_id(String xpMessageID) {
        this.xpMessageID = xpMessageID;
    }

    public String getMessage_count() {
        return message_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }

    public String getXpConvID() {
        return xpConvID;
    }

    public void setXpConvID(String xpConvID) {
        this.xpConvID = xpConvID;
    }

    /**
     * Returns the same NotificationDetails object held in the public aps field, which may be null
     * if it was never set.
     */
    public NotificationDetails getAps() {
        return aps;
    }

    public void setAps(NotificationDetails aps) {
        this.aps = aps;
    }

    public String getXpPatientID() {
        return xpPatientID;
    }

    public void setXpPatientID(String xpPatientID) {
        this.xpPatientID = xpPatientID;
    }

}
