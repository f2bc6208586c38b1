/*
 * Carries one page of notifications on top of BaseResponse's own fields: the entries, a total
 * count and a next notification id, with plain get/set pairs and no checks. The count and the next
 * id are both kept as strings.
 */
package com.velralia.network.response.notification;

import com.velralia.network.response.baseresponse.BaseResponse;

/**
 * Response for get notification.
 */
public class XpGetNotificationResponse extends BaseResponse {

    private String xpNextNotificationID;

    private String xpTotalCount;

    private XpNotificationList[] xpNotificationList;

    public String getXpNextNotificationID() {
        return this.xpNextNotificationID;
    }

    public void setXpNextNotificationID(String xpNextNotificationID) {
        this.xpNextNotificationID = xpNextNotificationID;
    }

    public String getXpTotalCount() {
        return this.xpTotalCount;
    }

    public void setXpTotalCount(String xpTotalCount) {
        this.xpTotalCount = xpTotalCount;
    }

    public XpNotificationList[] getXpNotificationList() {
        return this.xpNotificationList;
    }

    public void setXpNotificationList(XpNotificationList[] xpNotificationList) {
        this.xpNotificationList = xpNotificationList;
    }

    @Override
    public String toString() {
        // Only the array is printed, and arrays do not override toString, so the output shows the
        // array's type and hash rather than its entries.
        return "ClassPojo [xpNotificationList = " + xpNotificationList + "]";
    }
}
