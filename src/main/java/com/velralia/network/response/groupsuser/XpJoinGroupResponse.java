/*
 * Reply to joining a group, adding the broadcast permission and the member count as strings to the
 * inherited fields.
 */
package com.velralia.network.response.groupsuser;

import com.velralia.network.response.baseresponse.BaseResponse;

public class XpJoinGroupResponse extends BaseResponse {

    private String xpCanBroadcast;
    /**
     * Text, not a number; callers parse it before any arithmetic.
     */
    private String xpTotalMembers;

    public String getXpCanBroadcast() {
        return xpCanBroadcast;
    }

    public void setXpCanBroadcast(String xpCanBroadcast) {
        this.xpCanBroadcast = xpCanBroadcast;
    }

    public String getXpTotalMembers() {
        return xpTotalMembers;
    }

    public void setXpTotalMembers(String xpTotalMembers) {
        this.xpTotalMembers = xpTotalMembers;
    }
}
