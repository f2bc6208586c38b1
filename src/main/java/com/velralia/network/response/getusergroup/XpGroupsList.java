/*
 * A plain pair of group id and group name strings, with getters, setters and a toString that
 * prints both in "ClassPojo [...]" form. XpGetUserGroupsResponse holds these as the elements of
 * its group array.
 */
package com.velralia.network.response.getusergroup;

public class XpGroupsList
{
    private String xpGroupID;

    private String xpGroupName;

    public String getXpGroupID ()
    {
        return xpGroupID;
    }

    public void setXpGroupID (String xpGroupID)
    {
        this.xpGroupID = xpGroupID;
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
        return "ClassPojo [xpGroupID = "+xpGroupID+", xpGroupName = "+xpGroupName+"]";
    }
}
