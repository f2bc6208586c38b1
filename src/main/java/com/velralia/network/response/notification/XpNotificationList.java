/*
 * Holds a single notification as six string fields with plain get/set pairs and no validation, so
 * any field reads null until it is set. Flags such as xpNeedApproval and xpAdminNotification are
 * strings as well, so callers compare text rather than test a boolean.
 */
package com.velralia.network.response.notification;

/**
 * <b>XpNotificationList</b>
 * A single notification entry.
 */
public class XpNotificationList {

    private String xpAdminNotification;

    private String xpNotificationID;

    /**
     * Kept as text, so an approval check must compare strings, and an absent value reads as null
     * rather than false.
     */
    private String xpNeedApproval;

    private String xpMessage;

    private String xpReason;

    private String xpDisplayTime;

    public String getXpDisplayTime() {
        return this.xpDisplayTime;
    }

    public void setXpDisplayTime(String xpDisplayTime) {
        this.xpDisplayTime = xpDisplayTime;
    }

    public String getXpAdminNotification() {
        return this.xpAdminNotification;
    }

    public void setXpAdminNotification(String xpAdminNotification) {
        this.xpAdminNotification = xpAdminNotification;
    }

    public String getXpNotificationID() {
        return this.xpNotificationID;
    }

    public void setXpNotificationID(String xpNotificationID) {
        this.xpNotificationID = xpNotificationID;
    }

    public String getXpNeedApproval() {
        return this.xpNeedApproval;
    }

    public void setXpNeedApproval(String xpNeedApproval) {
        this.xpNeedApproval = xpNeedApproval;
    }

    public String getXpMessage() {
        return this.xpMessage;
    }

    public void setXpMessage(String xpMessage) {
        this.xpMessage = xpMessage;
    }

    public String getXpReason() {
        return this.xpReason;
    }

    public void setXpReason(String xpReason) {
        this.xpReason = xpReason;
    }

    @Override
    public String toString() {
        // Lists five of the six fields; xpDisplayTime does not appear in this output.
        return "ClassPojo [xpAdminNotification = " + xpAdminNotification + ", xpNotificationID = " + xpNotificationID + ", xpNeedApproval = " + xpNeedApproval + ", xpMessage = " + xpMessage + ", xpReason = " + xpReason + "]";
    }
}
