/*
 * Carries a group's details on top of BaseResponse: string fields for ids, name, icon, flags and
 * type, plus an array of member entries. Besides the plain accessors, singleAdmin walks the member
 * array and counts the members whose admin flag is exactly "1". Because the admin flags are text,
 * that count depends on an exact string match.
 */
package com.velralia.network.response.getusergroup;

import com.velralia.network.response.baseresponse.BaseResponse;

public class XpGetGroupDetailResponse extends BaseResponse
{
    private String xpSecurity1;

    private String xpSecurity2;

    private String xpIsCurrentUserAdmin;

    private String xpGroupID;

    private String xpGroupBroadcasterType;

    /**
     * This stays null until it is set, and singleAdmin needs it to be non-null.
     */
    private XpGroupMemberList[] xpGroupMemberList;

    private String xpGroupIcon;

    private String xpGroupName;

    /**
     * A member's admin flag must equal this text to count as an admin. The comparison is exact, so
     * " 1" or "01" does not count.
     */
    private static final String ONE = "1";

    public String getXpChannelID() {
        return xpChannelID;
    }

    public void setXpChannelID(String xpChannelID) {
        this.xpChannelID = xpChannelID;
    }

    private String xpChannelID;

    public String getXpSecurity1 ()
    {
        return xpSecurity1;
    }

    public void setXpSecurity1 (String xpSecurity1)
    {
        this.xpSecurity1 = xpSecurity1;
    }

    public String getXpSecurity2 ()
    {
        return xpSecurity2;
    }

    public void setXpSecurity2 (String xpSecurity2)
    {
        this.xpSecurity2 = xpSecurity2;
    }

    public String getXpIsCurrentUserAdmin ()
    {
        return xpIsCurrentUserAdmin;
    }

    public void setXpIsCurrentUserAdmin (String xpIsCurrentUserAdmin)
    {
        this.xpIsCurrentUserAdmin = xpIsCurrentUserAdmin;
    }

    public String getXpGroupID ()
    {
        return xpGroupID;
    }

    public void setXpGroupID (String xpGroupID)
    {
        this.xpGroupID = xpGroupID;
    }

    public String getXpGroupBroadcasterType ()
    {
        return xpGroupBroadcasterType;
    }

    public void setXpGroupBroadcasterType (String xpGroupBroadcasterType)
    {
        this.xpGroupBroadcasterType = xpGroupBroadcasterType;
    }

    public XpGroupMemberList[] getXpGroupMemberList ()
    {
        return xpGroupMemberList;
    }

    public void setXpGroupMemberList (XpGroupMemberList[] xpGroupMemberList)
    {
        this.xpGroupMemberList = xpGroupMemberList;
    }

    public String getXpGroupIcon ()
    {
        return xpGroupIcon;
    }

    public void setXpGroupIcon (String xpGroupIcon)
    {
        this.xpGroupIcon = xpGroupIcon;
    }

    public String getXpGroupName ()
    {
        return xpGroupName;
    }

    public void setXpGroupName (String xpGroupName)
    {
        this.xpGroupName = xpGroupName;
    }

    @Override
    public String toString()
    {
        // The member array is appended through Object's default toString, so the log shows the
        // array type and identity hash, not the members.
        return "ClassPojo [xpSecurity1 = "+xpSecurity1+", xpSecurity2 = "+xpSecurity2+", xpIsCurrentUserAdmin = "+xpIsCurrentUserAdmin+", xpGroupID = "+xpGroupID+", xpGroupBroadcasterType = "+xpGroupBroadcasterType+", xpGroupMemberList = "+xpGroupMemberList+", xpGroupIcon = "+xpGroupIcon+", xpGroupName = "+xpGroupName+"]";
    }

    /**
     * Returns the number of admins, not a yes/no answer. For example, flags "1", "0", "1" give 2,
     * and an empty array gives 0, so callers test the count themselves.
     */
    public int singleAdmin()
    {
        int adminCount = 0;

        // Reading length on a null array throws NullPointerException, so the array must be set
        // before this is called.
        for(int i=0;i<xpGroupMemberList.length;i++)
        {
            // Because equals is called on the flag, a member whose flag is null, or a null element
            // in the array, throws NullPointerException.
            if(xpGroupMemberList[i].getXpisAdmin().equals(ONE))
            {
                adminCount++;
            }
        }
        return adminCount;
    }
}
