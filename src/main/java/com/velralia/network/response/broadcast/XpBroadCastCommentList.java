/*
 * Describes one comment inside a broadcast detail reply: the comment id and text, the commenter's
 * id, name, designation and profile image link, and two time fields. BroadcastDetailResponse holds
 * these in an array. Every value is a String, and the accessors store and return it unchanged,
 * with no parsing or checks.
 */
package com.velralia.network.response.broadcast;

public class XpBroadCastCommentList {

    /**
     * Stored apart from xpDisplayTimeValue; nothing here keeps the two in step.
     */
    private String xpDateAdded;

    private String xpBroadcastCommentID;

    /**
     * A link held as plain text; no URL check is done here.
     */
    private String xpBroadcastCommenterProfileImageURL;

    private String xpBroadcastCommenterName;

    private String xpBroadcastCommenterDesignation;

    /**
     * Identifies the commenter; xpBroadcastCommentID identifies the comment itself.
     */
    private String xpBroadcastCommenterID;

    private String xpDisplayTimeValue;

    private String xpBroadcastComment;

    public String getXpBroadcastCommentID ()
    {
        return xpBroadcastCommentID;
    }

    public void setXpBroadcastCommentID (String xpBroadcastCommentID)
    {
        this.xpBroadcastCommentID = xpBroadcastCommentID;
    }

    public String getXpDateAdded ()
    {
        return xpDateAdded;
    }

    public void setXpDateAdded (String xpDateAdded)
    {
        this.xpDateAdded = xpDateAdded;
    }

    public String getXpBroadcastCommenterProfileImageURL ()
    {
        return xpBroadcastCommenterProfileImageURL;
    }

    public void setXpBroadcastCommenterProfileImageURL (String xpBroadcastCommenterProfileImageURL)
    {
        this.xpBroadcastCommenterProfileImageURL = xpBroadcastCommenterProfileImageURL;
    }

    public String getXpBroadcastCommenterName ()
    {
        return xpBroadcastCommenterName;
    }

    public void setXpBroadcastCommenterName (String xpBroadcastCommenterName)
    {
        this.xpBroadcastCommenterName = xpBroadcastCommenterName;
    }

    public String getXpBroadcastCommenterDesignation ()
    {
        return xpBroadcastCommenterDesignation;
    }

    public void setXpBroadcastCommenterDesignation (String xpBroadcastCommenterDesignation)
    {
        this.xpBroadcastCommenterDesignation = xpBroadcastCommenterDesignation;
    }

    public String getXpBroadcastCommenterID ()
    {
        return xpBroadcastCommenterID;
    }

    public void setXpBroadcastCommenterID (String xpBroadcastCommenterID)
    {
        this.xpBroadcastCommenterID = xpBroadcastCommenterID;
    }

    public String getXpDisplayTimeValue ()
    {
        return xpDisplayTimeValue;
    }

    public void setXpDisplayTimeValue (String xpDisplayTimeValue)
    {
        this.xpDisplayTimeValue = xpDisplayTimeValue;
    }

    public String getXpBroadcastComment ()
    {
        return xpBroadcastComment;
    }

    public void setXpBroadcastComment (String xpBroadcastComment)
    {
        this.xpBroadcastComment = xpBroadcastComment;
    }
}
