/*
 * Reply listing groups and users as two arrays of XpGroupList and XpUserList entries, on top of
 * the fields inherited from BaseResponse.
 */
package com.velralia.network.response.groupsuser;

import com.velralia.network.response.baseresponse.BaseResponse;

public class XpGetGroupsUserResponse extends BaseResponse {

    private XpGroupList[] xpGroupList;

    private XpUserList[] xpUserList;


    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this response.
     */
    public XpGroupList[] getXpGroupList() {
        return xpGroupList;
    }

    public void setXpGroupList(XpGroupList[] xpGroupList) {
        this.xpGroupList = xpGroupList;
    }

    public XpUserList[] getXpUserList() {
        return xpUserList;
    }

    public void setXpUserList(XpUserList[] xpUserList) {
        this.xpUserList = xpUserList;
    }

    @Override
    public String toString() {
        return "ClassPojo [xpGroupList = " + xpGroupList + ", xpUserList = " + xpUserList + "]";
    }
}
