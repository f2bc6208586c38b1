/*
 * Represents one group member (name, designation, profile id, user id, admin flag and an
 * isAddedLocally flag) and makes it Parcelable so Android can pass it between components.
 * writeToParcel and the Parcel constructor must keep the same field order. Two members are equal
 * when their userNames match, and hashCode follows that same field.
 */
package com.velralia.network.rest.response.groupusers;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupUsers implements Parcelable {

	private String userName;

	private String designation;

	private long profileId;

	private String userId;

	private boolean admin;

	private boolean isAddedLocally;

	public GroupUsers(boolean admin, long profileId, String userId, String designation, String userName, boolean isAddedLocally) {
		this.admin = admin;
		this.profileId = profileId;
		this.userId = userId;
		this.designation = designation;
		this.userName = userName;
		this.isAddedLocally = isAddedLocally;
	}

	public GroupUsers() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: name, designation, profileId,
	 * userId, then the two flags; changing one side without the other misreads every later field.
	 */
	public GroupUsers(Parcel in) {
		userName = in.readString();
		designation = in.readString();
		profileId = in.readLong();
		userId = in.readString();
		// Booleans travel as ints, and any non-zero value reads back as true.
		admin = in.readInt() != 0;
		isAddedLocally = in.readInt() != 0;
	}

	public boolean isAddedLocally() {
		return isAddedLocally;
	}

	public void setAddedLocally(boolean addedLocally) {
		isAddedLocally = addedLocally;
	}

	public String getXpMemberName(){
		return userName;
	}
	public void setXpMemberName(String xpMemberName){
		this.userName = xpMemberName;
	}
	public String getXpMemberDesignation(){
		return designation;
	}
	public void setXpMemberDesignation(String xpMemberDesignation){
		this.designation = xpMemberDesignation;
	}
	public long getXpMemberProfilePic(){
		return profileId;
	}
	public void setXpMemberProfilePic(long xpMemberProfilePic){
		this.profileId = xpMemberProfilePic;
	}
	public String getXpMemberID(){
		return userId;
	}
	public void setXpMemberID(String xpMemberID){
		this.userId = xpMemberID;
	}
	public boolean getXpisAdmin(){
		return admin;
	}
	public void setXpisAdmin(boolean xpisAdmin){
		this.admin = xpisAdmin;
	}


	@Override
	public boolean equals(Object o) {
		if(o instanceof GroupUsers){
			GroupUsers group = (GroupUsers)o;
			// Compares only userName, so two members with the same name but different userIds are
			// equal; throws NullPointerException when the other object's userName is null.
			return group.userName.equals(userName);
		}
		return false;
	}

	/**
	 * The hash comes from userName alone, matching equals.
	 */
	@Override
	public int hashCode() {
		return userName == null ? 0 : userName.hashCode();
	}

	@Override
	public String toString(){
		// designation and isAddedLocally are not printed.
		return "ClassPojo [admin = "+admin+", profileId = "+profileId+", userId = "+userId+", userName = "+userName+"]";
	}

	/**
	 * Used by Parcel to rebuild single members and arrays of them through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public GroupUsers createFromParcel(Parcel in) {
			return new GroupUsers(in);
		}

		@Override
		public GroupUsers[] newArray(int size) {
			return new GroupUsers[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(designation);
		dest.writeLong(profileId);
		dest.writeString(userId);
		// Written as 1 or 0 to match the != 0 checks on the read side.
		dest.writeInt(admin ? 1 : 0);
		dest.writeInt(isAddedLocally ? 1 : 0);
	}
}
