/*
 * Holds one entry of a broadcast listing as seventeen String fields, each with a plain getter and
 * setter and no validation, so any field stays null until it is set. Nothing in the class converts
 * or checks values: counts, dates, flags and URLs all go in and come out as text, and callers
 * parse them as needed. The toString override builds a single bracketed "name = value" line for
 * logging or debugging.
 */
package com.velralia.network.response.broadcast;

public class XpBroadCastList
{
	private String xpBroadcastedTo;

	private String xpBroadcasterID;

	private String xpChannelID;

	private String xpDisplayTimeValue;

	/**
	 * Counts are kept as text, so a caller that needs a number must parse it. For example,
	 * Integer.parseInt("12") gives 12, but a null or non-numeric value throws instead of giving
	 * zero.
	 */
	private String xpBroadcastCommentCount;

	private String xpBroadCastImageURL;

	/**
	 * The class does not enforce any date format, so sorting on this string compares characters,
	 * not moments in time.
	 */
	private String xpDateAdded;

	private String xpBroadcasterName;

	/**
	 * Like the comment count, this is text. Doing arithmetic on it means parsing, computing, and
	 * setting the new string back.
	 */
	private String xpBroadcastLikeCount;

	private String xpBroadcastID;

	private String xpBroadcasterProfileImage;

	/**
	 * The flag is a string, not a boolean, so checks must compare its text with equals. Using ==
	 * against a literal tests object identity, not content.
	 */
	private String xpLikeFlag;

	private String xpBroadcastTitle;

	private String xpBroadCastImageThumbURL;

	private String xpChannelName;

	private String xpBroadcastDescription;

	private String xpChannelForeground;



	/**
	 * Returns whatever was last set, or null if nothing has been set yet. The same holds for every
	 * getter below.
	 */
	public String getXpBroadcastedTo ()
	{
		return xpBroadcastedTo;
	}

	public void setXpBroadcastedTo (String xpBroadcastedTo)
	{
		this.xpBroadcastedTo = xpBroadcastedTo;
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

	public String getXpBroadCastImageThumbURL ()
	{
		return xpBroadCastImageThumbURL;
	}

	public void setXpBroadCastImageThumbURL (String xpBroadCastImageThumbURL)
	{
		this.xpBroadCastImageThumbURL = xpBroadCastImageThumbURL;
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
		// Concatenation turns null fields into the text "null", so a missing value prints as
		// "xpChannelName = null" instead of failing. The output starts with the literal label
		// "ClassPojo", not the class name.
		return "ClassPojo [xpBroadcasterID = "+xpBroadcasterID+", xpChannelID = "+xpChannelID+", xpDisplayTimeValue = "+xpDisplayTimeValue+", xpBroadcastCommentCount = "+xpBroadcastCommentCount+", xpBroadCastImageURL = "+xpBroadCastImageURL+", xpDateAdded = "+xpDateAdded+", xpBroadcasterName = "+xpBroadcasterName+", xpBroadcastLikeCount = "+xpBroadcastLikeCount+", xpBroadcastID = "+xpBroadcastID+", xpBroadcasterProfileImage = "+xpBroadcasterProfileImage+", xpLikeFlag = "+xpLikeFlag+", xpBroadcastTitle = "+xpBroadcastTitle+", xpBroadCastImageThumbURL = "+xpBroadCastImageThumbURL+", xpChannelName = "+xpChannelName+", xpBroadcastDescription = "+xpBroadcastDescription+", xpChannelForeground = "+xpChannelForeground+"]";
	}
}
