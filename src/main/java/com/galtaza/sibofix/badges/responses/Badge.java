/*
 * Plain data holder for one entry of a badges page, filled and read only through its getters and
 * setters, which store and return values as given with no checks; BadgesResponse.Payload keeps a
 * list of these.
 */
package com.galtaza.sibofix.badges.responses;

/**
 * A badge the user was given: its image media id, the points it brought and when it was assigned
 * (epoch milliseconds).
 */
public class Badge {

    private long badgeId;
    private String name;
    private String description;
    private long mediaId;
    private long points;
    /**
     * Every long field here stays 0 and each String stays null until its setter runs, so a 0 date
     * or id may mean the value was never set.
     */
    private long assignedDate;

    public long getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(long badgeId) {
        this.badgeId = badgeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public long getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(long assignedDate) {
        this.assignedDate = assignedDate;
    }
}
