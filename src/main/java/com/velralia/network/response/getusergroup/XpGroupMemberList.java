/*
 * Represents one group member that Android can pass between components as a Parcelable. Five
 * string fields come from the constructors or setters, and a boolean marks entries flagged as
 * added locally. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR links them for the framework. Equality and hashing use only the member name.
 */
package com.velralia.network.response.getusergroup;

import android.os.Parcel;
import android.os.Parcelable;

public class XpGroupMemberList implements Parcelable
{
    private String xpMemberName;

    private String xpMemberDesignation;

    private String xpMemberProfilePic;

    private String xpMemberID;

    private String xpisAdmin;

    /**
     * As a primitive, this defaults to false when the no-argument constructor is used.
     */
    private boolean isAddedLocally;

    public XpGroupMemberList(String xpMemberName, String xpMemberDesignation, String xpMemberProfilePic, String xpMemberID, String xpisAdmin, boolean isAddedLocally) {
        this.xpMemberName = xpMemberName;
        this.xpMemberDesignation = xpMemberDesignation;
        this.xpMemberProfilePic = xpMemberProfilePic;
        this.xpMemberID = xpMemberID;
        this.xpisAdmin = xpisAdmin;
        this.isAddedLocally = isAddedLocally;
    }

    public XpGroupMemberList() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * without the other would shift values into the wrong fields. The boolean comes back from an
     * int, and any non-zero value gives true.
     */
    public XpGroupMemberList(Parcel in) {
        this.xpMemberName = in.readString();
        this.xpMemberDesignation = in.readString();
        this.xpMemberProfilePic = in.readString();
        this.xpMemberID = in.readString();
        this.xpisAdmin = in.readString();
        this.isAddedLocally = in.readInt()!=0;
    }


    public boolean isAddedLocally() {
        return isAddedLocally;
    }

    public void setAddedLocally(boolean addedLocally) {
        isAddedLocally = addedLocally;
    }

    public String getXpMemberName ()
    {
        return xpMemberName;
    }

    public void setXpMemberName (String xpMemberName)
    {
        this.xpMemberName = xpMemberName;
    }

    public String getXpMemberDesignation ()
    {
        return xpMemberDesignation;
    }

    public void setXpMemberDesignation (String xpMemberDesignation)
    {
        this.xpMemberDesignation = xpMemberDesignation;
    }

    public String getXpMemberProfilePic ()
    {
        return xpMemberProfilePic;
    }

    public void setXpMemberProfilePic (String xpMemberProfilePic)
    {
        this.xpMemberProfilePic = xpMemberProfilePic;
    }

    public String getXpMemberID ()
    {
        return xpMemberID;
    }

    public void setXpMemberID (String xpMemberID)
    {
        this.xpMemberID = xpMemberID;
    }

    public String getXpisAdmin ()
    {
        return xpisAdmin;
    }

    public void setXpisAdmin (String xpisAdmin)
    {
        this.xpisAdmin = xpisAdmin;
    }

    @Override
    public boolean equals(Object o)
    {
        // Two members are equal when their names match, whatever their ID, designation, admin flag
        // or local flag. So two members with the same name but different IDs collapse into one
        // entry in a HashSet, and two null names count as equal.
        if(o instanceof XpGroupMemberList)
        {
            String otherName = ((XpGroupMemberList) o).xpMemberName;
            return this.xpMemberName == null ? otherName == null : this.xpMemberName.equals(otherName);
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Hashes the name alone to match equals, and uses 0 for a null name, so equal objects
        // always share a hash.
        return this.xpMemberName == null ? 0 : this.xpMemberName.hashCode();
    }

    @Override
    public String toString()
    {
        return "ClassPojo [xpMemberName = "+xpMemberName+", xpMemberDesignation = "+xpMemberDesignation+", xpMemberProfilePic = "+xpMemberProfilePic+", xpMemberID = "+xpMemberID+", xpisAdmin = "+xpisAdmin+", isAddedLocally = "+isAddedLocally+"]";
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(xpMemberName);
        parcel.writeString(xpMemberDesignation);
        parcel.writeString(xpMemberProfilePic);
        parcel.writeString(xpMemberID);
        parcel.writeString(xpisAdmin);
        // The flag is written as the int 1 or 0, and the Parcel constructor decodes it with its
        // non-zero test.
        parcel.writeInt(isAddedLocally ? 1 : 0);
    }

    /**
     * The framework uses this creator to rebuild single instances and typed arrays from a parcel.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public XpGroupMemberList createFromParcel(Parcel in) {
            return new XpGroupMemberList(in);
        }

        public XpGroupMemberList[] newArray(int size) {
            return new XpGroupMemberList[size];
        }
    };

}
