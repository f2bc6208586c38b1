/*
 * Represents one user that is both stored through the sqlitesimple library, with each @Column
 * field mapped to the column named by a COLUMN_ constant, and passed as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order. Equality and hashing both use
 * userId and type together, so the same userId under two types counts as two entries. isSelected
 * has no column and only travels through the Parcel.
 */
package com.velralia.network.rest.response.groupusers;

import android.os.Parcel;
import android.os.Parcelable;

import garin.artemiy.sqlitesimple.library.annotations.Column;

public class Users implements Parcelable
{
	/**
	 * Column names for the annotations below; accessor names differ, e.g. getXpSecurity2 reads the
	 * field stored under COLUMN_USER_SECURITY2, conversationMode.
	 */
	public static final transient String COLUMN_USER_ISMEMBER = "membershipStatus";
	public static final transient String COLUMN_USER_SECURITY1 = "accessMode";
	public static final transient String COLUMN_USER_SECURITY2 = "conversationMode";
	public static final transient String COLUMN_USER_NAME = "name";
	public static final transient String COLUMN_USER_XPTYPE = "type";
	public static final transient String COLUMN_USER_DESIGNATION = "designation";
	public static final transient String COLUMN_USER_ID = "userId";
	public static final transient String COLUMN_USER_BROADCADSTTYPE = "accessModeration";
	public static final transient String COLUMN_USER_PROFILEPIC = "imageId";
	@Column(name = COLUMN_USER_ID)
	private String userId;

	@Column(name = COLUMN_USER_DESIGNATION)
	private String designation;

	@Column(name = COLUMN_USER_NAME)
	private String name;

	@Column(name = COLUMN_USER_PROFILEPIC)
	private long imageId;

	/**
	 * These five String columns default to an empty string, so an object from the no-argument
	 * constructor has a non-null type; the full constructor and setters can still set null.
	 */
	@Column(name = COLUMN_USER_ISMEMBER)
	private String membershipStatus = "";

	@Column(name = COLUMN_USER_XPTYPE)
	private String type = "";

	@Column(name = COLUMN_USER_SECURITY1)
	private String accessMode = "";

	@Column(name = COLUMN_USER_SECURITY2)
	private String conversationMode = "";

	@Column(name = COLUMN_USER_BROADCADSTTYPE)
	private String accessModeration = "";

	private boolean isSelected = false;

	/**
	 * Assigns every field as given, so null arguments replace the empty-string defaults.
	 */
	public Users(String userId, String designation, String name, long imageId, String membershipStatus, String type, String accessMode, String conversationMode, String accessModeration, boolean isSelected) {
		this.userId = userId;
		this.designation = designation;
		this.name = name;
		this.imageId = imageId;
		this.membershipStatus = membershipStatus;
		this.type = type;
		this.accessMode = accessMode;
		this.conversationMode = conversationMode;
		this.accessModeration = accessModeration;
		this.isSelected = isSelected;
	}

	public Users() {
	}

	/**
	 * Reads in writeToParcel's order: userId, designation, name, imageId, the five setting
	 * strings, then isSelected as an int.
	 */
	public Users(Parcel in) {
		userId = in.readString();
		designation = in.readString();
		name = in.readString();
		imageId = in.readLong();
		membershipStatus = in.readString();
		type = in.readString();
		accessMode = in.readString();
		conversationMode = in.readString();
		accessModeration = in.readString();
		// Any non-zero int reads as true.
		isSelected = in.readInt() != 0;
	}

	public String getXpUserID() {
		return userId;
	}

	public void setXpUserID(String xpUserID) {
		this.userId = xpUserID;
	}

	public String getXpUserDesignation() {
		return designation;
	}

	public void setXpUserDesignation(String xpUserDesignation) {
		this.designation = xpUserDesignation;
	}

	public String getXpUserFullName() {
		return name;
	}

	public void setXpUserFullName(String xpUserFullName) {
		this.name = xpUserFullName;
	}

	public long getXpUserProfilePicture() {
		return imageId;
	}

	public void setXpUserProfilePicture(long xpUserProfilePicture) {
		this.imageId = xpUserProfilePicture;
	}

	public String getXpIsMember() {
		return membershipStatus;
	}

	public void setXpIsMember(String xpIsMember) {
		this.membershipStatus = xpIsMember;
	}

	public String getXpType() {
		return type;
	}

	public void setXpType(String xpType) {
		this.type = xpType;
	}

	/**
	 * Security1 is accessMode and Security2 is conversationMode, a different pairing from
	 * GroupDetailResponse, where Security2 is accessModeration.
	 */
	public String getXpSecurity1() {
		return accessMode;
	}

	public void setXpSecurity1(String xpSecurity1) {
		this.accessMode = xpSecurity1;
	}

	public String getXpSecurity2() {
		return conversationMode;
	}

	public void setXpSecurity2(String xpSecurity2) {
		this.conversationMode = xpSecurity2;
	}

	/**
	 * The broadcast type is accessModeration here, while GroupDetailResponse stores its
	 * broadcaster type in conversationMode.
	 */
	public String getXpGroupBroadcasteType() {
		return accessModeration;
	}

	public void setXpGroupBroadcasteType(String xpGroupBroadCasteType) {
		this.accessModeration = xpGroupBroadCasteType;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public Users createFromParcel(Parcel in) {
			return new Users(in);
		}

		@Override
		public Users[] newArray(int size) {
			return new Users[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(designation);
		dest.writeString(name);
		dest.writeLong(imageId);
		dest.writeString(membershipStatus);
		dest.writeString(type);
		dest.writeString(accessMode);
		dest.writeString(conversationMode);
		dest.writeString(accessModeration);
		// isSelected goes last, as 1 or 0, matching the last read in the Parcel constructor.
		dest.writeInt(isSelected ? 1 : 0);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Users){
			Users users = (Users)obj;
			// Matches only when both userId and type are equal; throws NullPointerException if the
			// other object's userId or type is null, such as one from the no-argument constructor
			// whose userId was never set.
			if(users.userId.equals(this.userId) && users.type.equals(this.type)){
				return true;
			}else {
				return false;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines userId and type with the usual multiplier of 31 so equal objects hash alike,
		// counting a null field as 0; userId "a" (hash 97) with type "" (hash 0) gives 31*97+0 =
		// 3007.
		int result = userId != null ? userId.hashCode() : 0;
		result = 31 * result + (type != null ? type.hashCode() : 0);
		return result;
	}
}
