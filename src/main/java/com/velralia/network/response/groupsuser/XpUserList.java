/*
 * Describes one user entry that moves three ways: mapped to table columns through the @Column
 * annotations, passed between Android components as a Parcelable, and compared by user ID and
 * type. Four user fields start null and six flag fields start as empty strings, and all ten can be
 * set through the full constructor, the setters, or the Parcel constructor. A selection flag sits
 * outside the column mapping but still travels through the parcel, while equals and hashCode
 * ignore it.
 */
package com.velralia.network.response.groupsuser;

import android.os.Parcel;
import android.os.Parcelable;

import garin.artemiy.sqlitesimple.library.annotations.Column;

public class XpUserList implements Parcelable {

    private boolean isSelected = false;
    public static final  transient String COLUMN_USER_ID = "xpUserID";
    public static final transient String COLUMN_USER_DESIGNATION = "xpUserDesignation";
    public static final transient String COLUMN_USER_NAME = "xpUserFullName";
    public static final transient String COLUMN_USER_PROFILEPIC = "xpUserProfilePicture";
    public static final transient String COLUMN_USER_CAN_BROADCAST = "xpCanBroadcast";
    public static final transient String COLUMN_USER_ISMEMBER = "xpIsMember";
    public static final transient String COLUMN_USER_XPTYPE = "xpType";
    public static final transient String COLUMN_USER_SECURITY1 = "xpSecurity1";
    public static final transient String COLUMN_USER_SECURITY2 = "xpSecurity2";
    public static final transient String COLUMN_USER_BROADCADSTTYPE = "xpGroupBroadcasteType";


    /**
     * These six fields default to the empty string, so the no-arg constructor leaves them
     * non-null.
     */
    @Column(name = COLUMN_USER_CAN_BROADCAST)
    private String xpCanBroadcast ="";

    @Column(name = COLUMN_USER_ISMEMBER)
    private String xpIsMember ="";

    @Column(name = COLUMN_USER_XPTYPE)
    private String xpType ="";

    @Column(name = COLUMN_USER_SECURITY1)
    private String xpSecurity1 ="";

    @Column(name = COLUMN_USER_SECURITY2)
    private String xpSecurity2 ="";

    @Column(name =COLUMN_USER_BROADCADSTTYPE)
    private String xpGroupBroadcasteType ="";

    /**
     * The four user fields have no default and stay null until set.
     */
    @Column(name = COLUMN_USER_ID)
    private String xpUserID;

    @Column(name = COLUMN_USER_DESIGNATION)
    private String xpUserDesignation;

    @Column(name = COLUMN_USER_NAME)
    private String xpUserFullName;

    @Column(name = COLUMN_USER_PROFILEPIC)
    private String xpUserProfilePicture;



    /**
     * Parameters run in the same order as the parcel fields, not the field declaration order, so
     * callers must pass user ID, designation, name and picture first.
     */
    public XpUserList(String xpUserID, String xpUserDesignation, String xpUserFullName, String xpUserProfilePicture, String xpCanBroadcast, String xpIsMember, String xpType, String xpSecurity1, String xpSecurity2, String xpGroupBroadcasteType) {
        this.xpUserID = xpUserID;
        this.xpUserDesignation = xpUserDesignation;
        this.xpUserFullName = xpUserFullName;
        this.xpUserProfilePicture = xpUserProfilePicture;
        this.xpCanBroadcast = xpCanBroadcast;
        this.xpIsMember = xpIsMember;
        this.xpType = xpType;
        this.xpSecurity1 = xpSecurity1;
        this.xpSecurity2 = xpSecurity2;
        this.xpGroupBroadcasteType = xpGroupBroadcasteType;
    }

    public XpUserList() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getXpSecurity1() {
        return xpSecurity1;
    }

    public void setXpSecurity1(String xpSecurity1) {
        this.xpSecurity1 = xpSecurity1;
    }

    public String getXpSecurity2() {
        return xpSecurity2;
    }

    public void setXpSecurity2(String xpSecurity2) {
        this.xpSecurity2 = xpSecurity2;
    }

    public String getXpGroupBroadcasteType() {
        return xpGroupBroadcasteType;
    }

    public void setXpGroupBroadcasteType(String xpGroupBroadcasteType) {
        this.xpGroupBroadcasteType = xpGroupBroadcasteType;
    }

    public String getXpCanBroadcast() {
        return xpCanBroadcast;
    }

    public void setXpCanBroadcast(String xpCanBroadcast) {
        this.xpCanBroadcast = xpCanBroadcast;
    }

    public String getXpIsMember() {
        return xpIsMember;
    }

    public void setXpIsMember(String xpIsMember) {
        this.xpIsMember = xpIsMember;
    }

    public String getXpType() {
        return xpType;
    }

    public void setXpType(String xpType) {
        this.xpType = xpType;
    }

    public String getXpUserID() {
        return xpUserID;
    }

    public void setXpUserID(String xpUserID) {
        this.xpUserID = xpUserID;
    }

    public String getXpUserDesignation() {
        return xpUserDesignation;
    }

    public void setXpUserDesignation(String xpUserDesignation) {
        this.xpUserDesignation = xpUserDesignation;
    }

    public String getXpUserFullName() {
        return xpUserFullName;
    }

    public void setXpUserFullName(String xpUserFullName) {
        this.xpUserFullName = xpUserFullName;
    }

    public String getXpUserProfilePicture() {
        return xpUserProfilePicture;
    }

    public void setXpUserProfilePicture(String xpUserProfilePicture) {
        this.xpUserProfilePicture = xpUserProfilePicture;
    }

    @Override
    public String toString() {
        return "ClassPojo [xpUserID = " + xpUserID + ", xpUserDesignation = " + xpUserDesignation + ", xpUserFullName = " + xpUserFullName + ", xpUserProfilePicture = " + xpUserProfilePicture + "]";
    }

    /**
     * Reads the ten strings and then the int in exactly the order writeToParcel writes them;
     * changing one side without the other shifts every later field.
     */
    public XpUserList(Parcel in){
        xpUserID = in.readString();
        xpUserDesignation = in.readString();
        xpUserFullName = in.readString();
        xpUserProfilePicture = in.readString();
        xpCanBroadcast = in.readString();
        xpIsMember = in.readString();
        xpType = in.readString();
        xpSecurity1 = in.readString();
        xpSecurity2 = in.readString();
        xpGroupBroadcasteType = in.readString();
        // Any non-zero int restores true, matching the 1 or 0 written below.
        isSelected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xpUserID);
        dest.writeString(xpUserDesignation);
        dest.writeString(xpUserFullName);
        dest.writeString(xpUserProfilePicture);
        dest.writeString(xpCanBroadcast);
        dest.writeString(xpIsMember);
        dest.writeString(xpType);
        dest.writeString(xpSecurity1);
        dest.writeString(xpSecurity2);
        dest.writeString(xpGroupBroadcasteType);
        dest.writeInt(isSelected ? 1 : 0);
    }

    /**
     * Android looks up this static field by name to rebuild parcelled instances; createFromParcel
     * just calls the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public XpUserList createFromParcel(Parcel in) {
            return new XpUserList(in);
        }

        // Returns an array of the given size filled with nulls.
        public XpUserList[] newArray(int size) {
            return new XpUserList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are flagged.
        return 0;
    }

    /**
     * Two entries are equal when both user ID and type match, with null matching only null; for
     * example, IDs both "7" with types "A" and "B" differ. Selection and the other fields are
     * ignored, so a selected copy equals an unselected one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof XpUserList) {
            XpUserList other = (XpUserList) obj;
            return (other.xpUserID == null ? this.xpUserID == null : other.xpUserID.equals(this.xpUserID))
                    && (other.xpType == null ? this.xpType == null : other.xpType.equals(this.xpType));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, treating null as 0: a user ID hash h with a null
        // type gives 31 * h.
        int result = xpUserID != null ? xpUserID.hashCode() : 0;
        return 31 * result + (xpType != null ? xpType.hashCode() : 0);
    }

}
