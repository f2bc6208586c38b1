/*
 * Plain bean for one comment on a broadcast: the writer's name, designation and image id, the
 * comment text, a media string and media id, and both a raw and a display time, all reached only
 * through getters and setters.
 */
package com.velralia.network.rest.response.broadcast;

public class Comments{

	private String commentId;

	private String userDesignation;

	/**
	 * Media and image ids are primitive longs, so an id that was never set reads as 0, not null.
	 */
	private long commentMediaId;

	private String commentTime;

	private long userImageId;

	private String userName;

	private String comment;

	private String commentMedia;

	/**
	 * Display time is kept beside commentTime as a separate field and is not part of toString.
	 */
	private String displayTime;

	public String getDisplayTime()
	{
		return displayTime;
	}
	public void setDisplayTime(String displayTime)
	{
		this.displayTime=displayTime;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserDesignation() {
		return userDesignation;
	}

	public void setUserDesignation(String userDesignation) {
		this.userDesignation = userDesignation;
	}

	public long getCommentMediaId() {
		return commentMediaId;
	}

	public void setCommentMediaId(long commentMediaId) {
		this.commentMediaId = commentMediaId;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public long getUserImageId() {
		return userImageId;
	}

	public void setUserImageId(long userImageId) {
		this.userImageId = userImageId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentMedia() {
		return commentMedia;
	}

	public void setCommentMedia(String commentMedia) {
		this.commentMedia = commentMedia;
	}

	@Override
	public String toString(){
		// Labelled ClassPojo rather than with the class name; null fields print as the word null
		// and displayTime is omitted.
		return "ClassPojo [commentId = "+commentId+",userDesignation = "+userDesignation+", commentMediaId = "+commentMediaId+", commentTime = "+commentTime+", userImageId = "+userImageId+", userName = "+userName+", comment = "+comment+", commentMedia = "+commentMedia+"]";
	}
}
