/*
 * Extends BaseResponse with an array of group id/name entries. Its toString also prints the status
 * code and message fields it inherits.
 */
package com.velralia.network.response.getusergroup;

import com.velralia.network.response.baseresponse.BaseResponse;

public class XpGetUserGroupsResponse extends BaseResponse
{
    private XpGroupsList[] xpGroupList;

    public XpGroupsList[] getXpGroupList ()
    {
        return xpGroupList;
    }

    public void setXpGroupList (XpGroupsList[] xpGroupList)
    {
        this.xpGroupList = xpGroupList;
    }

    @Override
    public String toString()
    {
        // The array is printed with its default toString, which shows its type and identity hash,
        // not the group entries.
        return "XpGetUserGroupsResponse [xpStatusCode = "+xpStatusCode+", xpGroupList = "+xpGroupList+", xpMessage = "+xpMessage+"]";
    }
}
