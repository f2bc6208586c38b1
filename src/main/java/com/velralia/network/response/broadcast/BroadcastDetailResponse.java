/*
 * Holds the full detail of one broadcast: its identifiers, channel data, author data, title and
 * description, image links, like and comment counts, and nested arrays of XpBroadCastCommentList
 * and XpBroadCastLikeList entries. Every scalar, counts and flags included, is a String, so
 * callers parse numbers themselves. The accessors only store and return values; nothing here
 * validates, converts or keeps fields consistent with each other, such as a count against the
 * length of its array. Status code and message, and their check, come from BaseResponse.
 */
package com.velralia.network.response.broadcast;

import com.velralia.network.response.baseresponse.BaseResponse;

public class BroadcastDetailResponse extends BaseResponse{
    /**
     * Identifier of the broadcast itself; xpBroadcasterID identifies its author and xpChannelID
     * its channel.
     */
    private String xpBroadcastID;

    private String xpBroadcasterID;

    private String xpChannelID;

    /**
     * Like state kept as raw text; this class does not interpret its values.
     */
    private String xpLikeFlag;

    /**
     * Count held as a string; parse it before arithmetic, and Integer.parseInt throws
     * NumberFormatException if the text is not numeric.
     */
    private String xpBroadcastLikeCount;

    /**
     * Null until set; the getter hands back the stored array itself rather than a copy, so edits
     * by a caller show up in this object.
     */
    private XpBroadCastCommentList[] xpCommentList;

    private String xpBroadcastedTo;

    private String xpBroadcastCommentCount;

    /**
     * Stored independently of xpDisplayTimeValue; nothing in this class derives one from the
     * other.
     */
    private String xpDateAdded;

    private String xpChannelName;

    /**
     * Same sharing rule as xpCommentList: the array is stored and returned by reference and may be
     * null.
     */
    private XpBroadCastLikeList[] xpLikeList;

    private String xpBroadcasterName;

    private String xpDisplayTimeValue;

    private String xpBroadcastDescription;

    private String xpBroadcasterProfileImage;

    private String xpBroadcastTitle;

    /**
     * Thumbnail and full image links are separate fields; setting one does not set the other.
     */
    private String xpBroadCastImageThumbURL;

    private String xpBroadCastImageURL;

    private String xpChannelForeground;

    public XpBroadCastCommentList[] getXpCommentList ()
    {
        return xpCommentList;
    }

    public void setXpCommentList (XpBroadCastCommentList[] xpCommentList)
    {
        this.xpCommentList = xpCommentList;
    }

    public String getXpBroadcasterID ()
    {
        return xpBroadcasterID;
    }

    public void setXpBroadcasterID (String xpBroadcasterID)
    {
        this.xpBroadcasterID = xpBroadcasterID;
    }

    public String getXpChannelID ()
    {
        return xpChannelID;
    }

    public void setXpChannelID (String xpChannelID)
    {
        this.xpChannelID = xpChannelID;
    }

    public XpBroadCastLikeList[] getXpLikeList ()
    {
        return xpLikeList;
    }

    public void setXpLikeList (XpBroadCastLikeList[] xpLikeList)
    {
        this.xpLikeList = xpLikeList;
    }

    public String getXpDisplayTimeValue ()
    {
        return xpDisplayTimeValue;
    }

    public void setXpDisplayTimeValue (String xpDisplayTimeValue)
    {
        this.xpDisplayTimeValue = xpDisplayTimeValue;
    }

    public String getXpBroadcastCommentCount ()
    {
        return xpBroadcastCommentCount;
    }

    public void setXpBroadcastCommentCount (String xpBroadcastCommentCount)
    {
        this.xpBroadcastCommentCount = xpBroadcastCommentCount;
    }

    public String getXpBroadCastImageURL ()
    {
        return xpBroadCastImageURL;
    }

    public void setXpBroadCastImageURL (String xpBroadCastImageURL)
    {
        this.xpBroadCastImageURL = xpBroadCastImageURL;
    }

    public String getXpDateAdded ()
    {
        return xpDateAdded;
    }

    public void setXpDateAdded (String xpDateAdded)
    {
        this.xpDateAdded = xpDateAdded;
    }

    public String getXpBroadcasterName ()
    {
        return xpBroadcasterName;
    }

    public void setXpBroadcasterName (String xpBroadcasterName)
    {
        this.xpBroadcasterName = xpBroadcasterName;
    }

    public String getXpBroadcastLikeCount ()
    {
        return xpBroadcastLikeCount;
    }

    public void setXpBroadcastLikeCount (String xpBroadcastLikeCount)
    {
        this.xpBroadcastLikeCount = xpBroadcastLikeCount;
    }

    public String getXpBroadcastedTo ()
    {
        return xpBroadcastedTo;
    }

    public void setXpBroadcastedTo (String xpBroadcastedTo)
    {
        this.xpBroadcastedTo = xpBroadcastedTo;
    }

    public String getXpBroadcastID ()
    {
        return xpBroadcastID;
    }

    public void setXpBroadcastID (String xpBroadcastID)
    {
        this.xpBroadcastID = xpBroadcastID;
    }

    public String getXpBroadcasterProfileImage ()
    {
        return xpBroadcasterProfileImage;
    }

    public void setXpBroadcasterProfileImage (String xpBroadcasterProfileImage)
    {
        this.xpBroadcasterProfileImage = xpBroadcasterProfileImage;
    }

    public String getXpLikeFlag ()
    {
        return xpLikeFlag;
    }

    public void setXpLikeFlag (String xpLikeFlag)
    {
        this.xpLikeFlag = xpLikeFlag;
    }

    public String getXpBroadcastTitle ()
    {
        return xpBroadcastTitle;
    }

    public void setXpBroadcastTitle (String xpBroadcastTitle)
    {
        this.xpBroadcastTitle = xpBroadcastTitle;
    }

    public String getXpChannelName ()
    {
        return xpChannelName;
    }

    public void setXpChannelName (String xpChannelName)
    {
        this.xpChannelName = xpChannelName;
    }

    public String getXpBroadcastDescription ()
    {
        return xpBroadcastDescription;
    }

    public void setXpBroadcastDescription (String xpBroadcastDescription)
    {
        this.xpBroadcastDescription = xpBroadcastDescription;
    }

    public String getXpBroadCastImageThumbURL ()
    {
        return xpBroadCastImageThumbURL;
    }

    public void setXpBroadCastImageThumbURL (String xpBroadCastImageThumbURL)
    {
        this.xpBroadCastImageThumbURL = xpBroadCastImageThumbURL;
    }

    public String getXpChannelForeground ()
    {
        return xpChannelForeground;
    }

    public void setXpChannelForeground (String xpChannelForeground)
    {
        this.xpChannelForeground = xpChannelForeground;
    }

    @Override
    public String toString()
    {
        // Arrays are concatenated with Object.toString, so the comment and like lists print as
        // type and hash code rather than their contents; the "ClassPojo" label is fixed text, not
        // the class name.
        return "ClassPojo [xpCommentList = "+xpCommentList+", xpBroadcasterID = "+xpBroadcasterID+", xpChannelID = "+xpChannelID+", xpLikeList = "+xpLikeList+", xpDisplayTimeValue = "+xpDisplayTimeValue+", xpBroadcastCommentCount = "+xpBroadcastCommentCount+", xpBroadCastImageURL = "+xpBroadCastImageURL+", xpDateAdded = "+xpDateAdded+", xpBroadcasterName = "+xpBroadcasterName+", xpBroadcastLikeCount = "+xpBroadcastLikeCount+", xpBroadcastedTo = "+xpBroadcastedTo+", xpBroadcastID = "+xpBroadcastID+", xpBroadcasterProfileImage = "+xpBroadcasterProfileImage+", xpLikeFlag = "+xpLikeFlag+", xpBroadcastTitle = "+xpBroadcastTitle+", xpChannelName = "+xpChannelName+", xpBroadcastDescription = "+xpBroadcastDescription+", xpBroadCastImageThumbURL = "+xpBroadCastImageThumbURL+", xpChannelForeground = "+xpChannelForeground+"]";
    }
}
