/*
 * Carries a list of broadcasts together with a total notification count, on top of the shared
 * status fields from BaseResponse.
 */
package com.velralia.network.response.broadcast;

import com.velralia.network.response.baseresponse.BaseResponse;

public class BroadcastResponse extends BaseResponse {

    /**
     * Null until set; the getter returns the stored array itself, not a copy.
     */
    private XpBroadCastList[] xpBroadCastList;

    private String xpTotalNotificationCount;

    public String getXpTotalNotificationCount() {
        return xpTotalNotificationCount;
    }

    public void setXpTotalNotificationCount(String xpTotalNotificationCount) {
        this.xpTotalNotificationCount = xpTotalNotificationCount;
    }

    public XpBroadCastList[] getXpBroadCastList() {
        return xpBroadCastList;
    }

    public void setXpBroadCastList(XpBroadCastList[] xpBroadCastList) {
        this.xpBroadCastList = xpBroadCastList;
    }
}
