/*
 * Holds one group entry as nine string fields, each with a plain getter and setter and no checks,
 * so a field stays null until it is set. Flags such as broadcast permission and membership, and
 * the member count, are kept as text, so callers compare or parse the strings themselves. It does
 * not extend BaseResponse; XpGetGroupsUserResponse holds an array of these.
 */
package com.velralia.network.response.groupsuser;

public class XpGroupList {
    private String xpSecurity1;

    private String xpGroupBroadcasteType;

    private String xpSecurity2;

    private String xpCanBroadcast;

    private String xpIsMember;

    /**
     * Not used in any equality check here; the class keeps Object's identity equals and hashCode.
     */
    private String xpGroupID;

    private String xpGroupIcon;

    private String xpGroupName;

    /**
     * Kept as a string, so turning it into a number needs parsing, which fails on null or
     * non-numeric text.
     */
    private String xpTotalMembers;

    public String getXpSecurity1 ()
    {
        return xpSecurity1;
    }

    public void setXpSecurity1 (String xpSecurity1)
    {
        this.xpSecurity1 = xpSecurity1;
    }

    public String getXpGroupBroadcasteType ()
    {
        return xpGroupBroadcasteType;
    }

    public void setXpGroupBroadcasteType (String xpGroupBroadcasteType)
    {
        this.xpGroupBroadcasteType = xpGroupBroadcasteType;
    }

    public String getXpSecurity2 ()
    {
        return xpSecurity2;
    }

    public void setXpSecurity2 (String xpSecurity2)
    {
        this.xpSecurity2 = xpSecurity2;
    }

    public String getXpCanBroadcast ()
    {
        return xpCanBroadcast;
    }

    public void setXpCanBroadcast (String xpCanBroadcast)
    {
        this.xpCanBroadcast = xpCanBroadcast;
    }

    public String getXpIsMember ()
    {
        return xpIsMember;
    }

    public void setXpIsMember (String xpIsMember)
    {
        this.xpIsMember = xpIsMember;
    }

    public String getXpGroupID ()
    {
        return xpGroupID;
    }

    public void setXpGroupID (String xpGroupID)
    {
        this.xpGroupID = xpGroupID;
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

    public String getXpTotalMembers ()
    {
        return xpTotalMembers;
    }

    public void setXpTotalMembers (String xpTotalMembers)
    {
        this.xpTotalMembers = xpTotalMembers;
    }

    @Override
    public String toString()
    {
        // Lists all nine fields in declaration order; a null field appears as the word null
        // through string concatenation.
        return "ClassPojo [xpSecurity1 = "+xpSecurity1+", xpGroupBroadcasteType = "+xpGroupBroadcasteType+", xpSecurity2 = "+xpSecurity2+", xpCanBroadcast = "+xpCanBroadcast+", xpIsMember = "+xpIsMember+", xpGroupID = "+xpGroupID+", xpGroupIcon = "+xpGroupIcon+", xpGroupName = "+xpGroupName+", xpTotalMembers = "+xpTotalMembers+"]";
    }
}
