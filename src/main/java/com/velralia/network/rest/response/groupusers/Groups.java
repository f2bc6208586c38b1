/*
 * Plain bean for a group as listed: its id, name, image id and user count, its access mode, access
 * moderation and conversation mode, and a membership status, each read and written through a
 * getter and setter.
 */
package com.velralia.network.rest.response.groupusers;

public class Groups
{
	/**
	 * userCount is held as a String, so it must be parsed before any arithmetic.
	 */
	private String userCount;

	private String groupId;

	private String accessMode;

	private String groupName;

	/**
	 * A primitive long, so a missing image id reads as 0.
	 */
	private long imageId;

	private String accessModeration;

	private String conversationMode;

	private String membershipStatus;

	public String getUserCount ()
	{
		return userCount;
	}

	public void setUserCount (String userCount)
	{
		this.userCount = userCount;
	}

	public String getGroupId ()
	{
		return groupId;
	}

	public void setGroupId (String groupId)
	{
		this.groupId = groupId;
	}

	public String getAccessMode ()
	{
		return accessMode;
	}

	public void setAccessMode (String accessMode)
	{
		this.accessMode = accessMode;
	}

	public String getGroupName ()
	{
		return groupName;
	}

	public void setGroupName (String groupName)
	{
		this.groupName = groupName;
	}

	public long getImageId ()
	{
		return imageId;
	}

	public void setImageId (long imageId)
	{
		this.imageId = imageId;
	}

	public String getAccessModeration ()
	{
		return accessModeration;
	}

	public void setAccessModeration (String accessModeration)
	{
		this.accessModeration = accessModeration;
	}

	public String getConversationMode ()
	{
		return conversationMode;
	}

	public void setConversationMode (String conversationMode)
	{
		this.conversationMode = conversationMode;
	}

	/**
	 * getIsMember and setIsMember read and write membershipStatus, which is a String, not a
	 * boolean.
	 */
	public String getIsMember ()
	{
		return membershipStatus;
	}

	public void setIsMember (String membershipStatus)
	{
		this.membershipStatus = membershipStatus;
	}

	@Override
	public String toString()
	{
		// Prints all eight fields, labelled ClassPojo rather than with the class name.
		return "ClassPojo [userCount = "+userCount+", groupId = "+groupId+", accessMode = "+accessMode+", groupName = "+groupName+", imageId = "+imageId+", accessModeration = "+accessModeration+", conversationMode = "+conversationMode+", membershipStatus = "+membershipStatus+"]";
	}
}
