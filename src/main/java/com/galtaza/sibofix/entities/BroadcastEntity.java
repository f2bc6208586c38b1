/*
 * Holds one broadcast record as a plain data object whose fields are mapped to SQLite columns
 * through the sqlitesimple @Column annotation. Each column name comes from a public constant, so
 * other code can refer to the same strings. An instance is built either empty, through the
 * no-argument constructor followed by setters, or all at once through the full constructor. The
 * getters and setters only read and write the fields, with no checks or conversion. It implements
 * Serializable, and toString gives a one-line dump of every field.
 */
package com.galtaza.sibofix.entities;

import garin.artemiy.sqlitesimple.library.annotations.Column;

import java.io.Serializable;

public class BroadcastEntity implements Serializable{
	public static final transient String COLUMN_BROADCAST_ID = "xpBroadcastID";
	public static final transient String COLUMN_BROADCASTER_ID = "xpBroadcasterID";
	public static final transient String COLUMN_BROADCASTER_NAME = "xpBroadcasterName";
	public static final transient String COLUMN_BROADCAST_TO = "xpBroadcastedTo";
	public static final transient String COLUMN_BROADCAST_LIKE_FLAG = "xpLikeFlag";
	public static final transient String COLUMN_BROADCASTER_PROFILE_IMAGE = "xpBroadcasterProfileImage";
	public static final transient String COLUMN_BROADCAST_TITLE = "xpBroadcastTitle";
	public static final transient String COLUMN_BROADCAST_DESCRIPTION = "xpBroadcastDescription";
	public static final transient String COLUMN_BROADCAST_LIKE_COUNT = "xpBroadcastLikeCount";
	public static final transient String COLUMN_BROADCAST_COMMENT_COUNT = "xpBroadcastCommentCount";
	public static final transient String COLUMN_BROADCAST_IMAGE_Id = "xpBroadCastImageId";
	public static final transient String COLUMN_BROADCAST_IMAGE_THUMBId = "xpBroadCastImageThumbId";
	public static final transient String COLUMN_BROADCAST_DISPLAY_TIME = "xpDisplayTimeValue";
	public static final transient String COLUMN_CHANNEL_NAME = "xpChannelName";
	/**
	 * From here on the constant values drop the xp prefix the earlier ones share, so code that
	 * refers to a column must use the constant rather than assume a naming pattern.
	 */
	public static final transient String COLUMN_CONTENTTYPE= "contentType";
	public static final transient String COLUMN_CONTENTSUBTYPE= "contentSubType";
	public static final transient String COLUMN_TOTAL_RESPONSE= "totalResponseCount";
	public static final transient String COLUMN_USER_REPLIED= "userReplied";
	public static final transient String COLUMN_CONTENT_ID= "contentId";

	
	/**
	 * The broadcast id and broadcaster id are boxed Long, unlike every other numeric field, so
	 * they can be null when unset and toString then prints null for them. The primitive fields
	 * instead start at 0 or false.
	 */
	@Column(name = COLUMN_BROADCAST_ID)
	private Long xpBroadcastID;
	@Column(name = COLUMN_BROADCASTER_ID)
	private Long xpBroadcasterID;
	@Column(name = COLUMN_BROADCASTER_NAME)
	private String xpBroadcasterName;
	@Column(name = COLUMN_BROADCAST_TO)
	private String xpBroadcastedTo;
	/**
	 * False until set; this and userReplied are the two boolean columns.
	 */
	@Column(name = COLUMN_BROADCAST_LIKE_FLAG)
	private boolean xpLikeFlag;
	/**
	 * Held as a long number, not as a path or URL string, like the two image ids further down.
	 */
	@Column(name = COLUMN_BROADCASTER_PROFILE_IMAGE)
	private long xpBroadcasterProfileImage;
	@Column(name = COLUMN_BROADCAST_TITLE)
	private String xpBroadcastTitle;
	@Column(name = COLUMN_BROADCAST_DESCRIPTION)
	private String xpBroadcastDescription;
	/**
	 * The like and comment counts are long, while totalResponseCount is an int, so a value such as
	 * 3000000000 fits in these two fields but not in that one.
	 */
	@Column(name = COLUMN_BROADCAST_LIKE_COUNT)
	private long xpBroadcastLikeCount;
	@Column(name = COLUMN_BROADCAST_COMMENT_COUNT)
	private long xpBroadcastCommentCount;
	@Column(name = COLUMN_BROADCAST_IMAGE_Id)
	private long xpBroadCastImageId;
	@Column(name = COLUMN_BROADCAST_IMAGE_THUMBId)
	private long xpBroadCastImageThumbId;
	@Column(name = COLUMN_BROADCAST_DISPLAY_TIME)
	private String xpDisplayTimeValue;
	@Column(name = COLUMN_CHANNEL_NAME)
	private String xpChannelName;
	@Column(name = COLUMN_CONTENTTYPE)
	private String contentType;
	/**
	 * The subtype is a long even though contentType is a String, so the pair cannot be compared or
	 * combined as one kind of value.
	 */
	@Column(name = COLUMN_CONTENTSUBTYPE)
	private long contentSubType;
	@Column(name = COLUMN_TOTAL_RESPONSE)
	private int totalResponseCount;
	@Column(name = COLUMN_USER_REPLIED)
	private boolean userReplied;
	/**
	 * An int with a default of 0, unlike the Long broadcast id, so an unset content id cannot be
	 * told apart from a real 0.
	 */
	@Column(name = COLUMN_CONTENT_ID)
	private int contentId;
	
	
	/**
	 * Leaves every field at its default: both Long ids and all Strings null, numbers 0 and
	 * booleans false, ready for the setters to fill in.
	 */
	public BroadcastEntity() {
		super();
	}
    



	/**
	 * Takes one argument per field, in field order. Neighbouring parameters often share a type,
	 * for instance the four longs from xpBroadcastLikeCount through xpBroadCastImageThumbId, so
	 * swapping two at a call site still compiles but puts the values in the wrong columns.
	 */
	public BroadcastEntity(Long xpBroadcastID, Long xpBroadcasterID,
			String xpBroadcasterName, String xpBroadcastedTo,
			boolean xpLikeFlag, long xpBroadcasterProfileImage,
			String xpBroadcastTitle, String xpBroadcastDescription,
			long xpBroadcastLikeCount, long xpBroadcastCommentCount,
			long xpBroadCastImageId, long xpBroadCastImageThumbId,
			String xpDisplayTimeValue, String xpChannelName, String contentType,
			long contentSubType, int totalResponseCount, boolean userReplied, int contentId) {
		super();
		// Each argument is stored as given, with no null or range check, so a null String or a
		// negative count passes straight through.
		this.xpBroadcastID = xpBroadcastID;
		this.xpBroadcasterID = xpBroadcasterID;
		this.xpBroadcasterName = xpBroadcasterName;
		this.xpBroadcastedTo = xpBroadcastedTo;
		this.xpLikeFlag = xpLikeFlag;
		this.xpBroadcasterProfileImage = xpBroadcasterProfileImage;
		this.xpBroadcastTitle = xpBroadcastTitle;
		this.xpBroadcastDescription = xpBroadcastDescription;
		this.xpBroadcastLikeCount = xpBroadcastLikeCount;
		this.xpBroadcastCommentCount = xpBroadcastCommentCount;
		this.xpBroadCastImageId = xpBroadCastImageId;
		this.xpBroadCastImageThumbId = xpBroadCastImageThumbId;
		this.xpDisplayTimeValue = xpDisplayTimeValue;
		this.xpChannelName = xpChannelName;
		this.contentType = contentType;
		this.contentSubType = contentSubType;
		this.totalResponseCount = totalResponseCount;
		this.userReplied = userReplied;
		this.contentId = contentId;
	}




	/**
	 * Returns the boxed value; unboxing it into a long while it is null throws
	 * NullPointerException, and the same holds for getXpBroadcasterID.
	 */
	public Long getXpBroadcastID() {
		return xpBroadcastID;
	}



	public void setXpBroadcastID(Long xpBroadcastID) {
		this.xpBroadcastID = xpBroadcastID;
	}



	public Long getXpBroadcasterID() {
		return xpBroadcasterID;
	}



	public void setXpBroadcasterID(Long xpBroadcasterID) {
		this.xpBroadcasterID = xpBroadcasterID;
	}



	public String getXpBroadcasterName() {
		return xpBroadcasterName;
	}



	public void setXpBroadcasterName(String xpBroadcasterName) {
		this.xpBroadcasterName = xpBroadcasterName;
	}



	public String getXpBroadcastedTo() {
		return xpBroadcastedTo;
	}



	public void setXpBroadcastedTo(String xpBroadcastedTo) {
		this.xpBroadcastedTo = xpBroadcastedTo;
	}



	/**
	 * Boolean getters use the is prefix, so bean-style tools see the properties as xpLikeFlag and,
	 * further down, userReplied.
	 */
	public boolean isXpLikeFlag() {
		return xpLikeFlag;
	}



	public void setXpLikeFlag(boolean xpLikeFlag) {
		this.xpLikeFlag = xpLikeFlag;
	}



	public long getXpBroadcasterProfileImage() {
		return xpBroadcasterProfileImage;
	}



	public void setXpBroadcasterProfileImage(long xpBroadcasterProfileImage) {
		this.xpBroadcasterProfileImage = xpBroadcasterProfileImage;
	}



	public String getXpBroadcastTitle() {
		return xpBroadcastTitle;
	}



	public void setXpBroadcastTitle(String xpBroadcastTitle) {
		this.xpBroadcastTitle = xpBroadcastTitle;
	}



	public String getXpBroadcastDescription() {
		return xpBroadcastDescription;
	}



	public void setXpBroadcastDescription(String xpBroadcastDescription) {
		this.xpBroadcastDescription = xpBroadcastDescription;
	}



	public long getXpBroadcastLikeCount() {
		return xpBroadcastLikeCount;
	}



	public void setXpBroadcastLikeCount(long xpBroadcastLikeCount) {
		this.xpBroadcastLikeCount = xpBroadcastLikeCount;
	}



	public long getXpBroadcastCommentCount() {
		return xpBroadcastCommentCount;
	}



	public void setXpBroadcastCommentCount(long xpBroadcastCommentCount) {
		this.xpBroadcastCommentCount = xpBroadcastCommentCount;
	}



	public long getXpBroadCastImageId() {
		return xpBroadCastImageId;
	}



	public void setXpBroadCastImageId(long xpBroadCastImageId) {
		this.xpBroadCastImageId = xpBroadCastImageId;
	}



	public long getXpBroadCastImageThumbId() {
		return xpBroadCastImageThumbId;
	}



	public void setXpBroadCastImageThumbId(long xpBroadCastImageThumbId) {
		this.xpBroadCastImageThumbId = xpBroadCastImageThumbId;
	}



	public String getXpDisplayTimeValue() {
		return xpDisplayTimeValue;
	}



	public void setXpDisplayTimeValue(String xpDisplayTimeValue) {
		this.xpDisplayTimeValue = xpDisplayTimeValue;
	}



	public String getXpChannelName() {
		return xpChannelName;
	}



	public void setXpChannelName(String xpChannelName) {
		this.xpChannelName = xpChannelName;
	}



	public String getContentType() {
		return contentType;
	}



	public void setContentType(String contentType) {
		this.contentType = contentType;
	}



	public long getContentSubType() {
		return contentSubType;
	}



	public void setContentSubType(long contentSubType) {
		this.contentSubType = contentSubType;
	}



	public int getTotalResponseCount() {
		return totalResponseCount;
	}



	public void setTotalResponseCount(int totalResponseCount) {
		this.totalResponseCount = totalResponseCount;
	}



	public boolean isUserReplied() {
		return userReplied;
	}



	public void setUserReplied(boolean value) {
		this.userReplied = value;
	}




	public int getContentId() {
		return contentId;
	}




	public void setContentId(int contentId) {
		this.contentId = contentId;
	}




	@Override
	public String toString() {
		// String concatenation prints null fields as the text null and does not quote Strings. An
		// entity from the no-argument constructor therefore reads xpBroadcastID=null,
		// xpBroadcasterID=null, xpBroadcasterName=null, ..., xpLikeFlag=false,
		// xpBroadcastLikeCount=0 and so on.
		return "BroadcastEntity [xpBroadcastID=" + xpBroadcastID
				+ ", xpBroadcasterID=" + xpBroadcasterID
				+ ", xpBroadcasterName=" + xpBroadcasterName
				+ ", xpBroadcastedTo=" + xpBroadcastedTo + ", xpLikeFlag="
				+ xpLikeFlag + ", xpBroadcasterProfileImage="
				+ xpBroadcasterProfileImage + ", xpBroadcastTitle="
				+ xpBroadcastTitle + ", xpBroadcastDescription="
				+ xpBroadcastDescription + ", xpBroadcastLikeCount="
				+ xpBroadcastLikeCount + ", xpBroadcastCommentCount="
				+ xpBroadcastCommentCount + ", xpBroadCastImageId="
				+ xpBroadCastImageId + ", xpBroadCastImageThumbId="
				+ xpBroadCastImageThumbId + ", xpDisplayTimeValue="
				+ xpDisplayTimeValue + ", xpChannelName=" + xpChannelName
				+ ", contentType=" + contentType + ", contentSubType="
				+ contentSubType + ", totalResponseCount="
				+ totalResponseCount + ", userReplied=" + userReplied
				+ ", contentId=" + contentId + "]";
	}
}
