/*
 * Describes one entry in a broadcast's like list: the user who liked it, with id, name,
 * designation and profile image link, an employee id, and two time fields. BroadcastDetailResponse
 * holds these in an array, and every value is a String returned as stored.
 */
package com.velralia.network.response.broadcast;

public class XpBroadCastLikeList
{
    private String xpBroadcastLikeUserDesignation;

    /**
     * Separate from xpEmployeeID; the class does not tie the two ids together.
     */
    private String xpBroadcastLikeUserID;

    /**
     * Kept apart from xpDisplayTimeValue; setting one leaves the other unchanged.
     */
    private String xpDateAdded;

    private String xpBroadcastLikeUserProfileImageURL;

    private String xpEmployeeID;

    private String xpBroadcastLikeUserName;

    private String xpDisplayTimeValue;

    public String getXpBroadcastLikeUserName ()
    {
        return xpBroadcastLikeUserName;
    }

    public void setXpBroadcastLikeUserName (String xpBroadcastLikeUserName)
    {
        this.xpBroadcastLikeUserName = xpBroadcastLikeUserName;
    }

    public String getXpDateAdded ()
    {
        return xpDateAdded;
    }

    public void setXpDateAdded (String xpDateAdded)
    {
        this.xpDateAdded = xpDateAdded;
    }

    public String getXpBroadcastLikeUserID ()
    {
        return xpBroadcastLikeUserID;
    }

    public void setXpBroadcastLikeUserID (String xpBroadcastLikeUserID)
    {
        this.xpBroadcastLikeUserID = xpBroadcastLikeUserID;
    }

    public String getXpBroadcastLikeUserDesignation ()
    {
        return xpBroadcastLikeUserDesignation;
    }

    public void setXpBroadcastLikeUserDesignation (String xpBroadcastLikeUserDesignation)
    {
        this.xpBroadcastLikeUserDesignation = xpBroadcastLikeUserDesignation;
    }

    public String getXpEmployeeID ()
    {
        return xpEmployeeID;
    }

    public void setXpEmployeeID (String xpEmployeeID)
    {
        this.xpEmployeeID = xpEmployeeID;
    }

    public String getXpDisplayTimeValue ()
    {
        return xpDisplayTimeValue;
    }

    public void setXpDisplayTimeValue (String xpDisplayTimeValue)
    {
        this.xpDisplayTimeValue = xpDisplayTimeValue;
    }

    public String getXpBroadcastLikeUserProfileImageURL() {
        return xpBroadcastLikeUserProfileImageURL;
    }

    public void setXpBroadcastLikeUserProfileImageURL(String xpBroadcastLikeUserProfileImageURL) {
        this.xpBroadcastLikeUserProfileImageURL = xpBroadcastLikeUserProfileImageURL;
    }
}
