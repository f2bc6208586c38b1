/*
 * Mutable request holder for a new milestone: a caller fills it through the setters, and the
 * getters return each value unchanged. No method validates or converts anything, so rules such as
 * endTime coming after startTime are left to the caller and the server.
 */
package com.galtaza.sibofix.milestones.responses;

/**
 * Request body of the create-milestone call. Times are epoch milliseconds and viewerGroups is a
 * comma separated list of group ids.
 */
public class CreateMilestone {

    /**
     * A long primitive, so an unset metricId reads 0, not null.
     */
    private long metricId;
    private String name;
    private String description;
    private long milestoneValue;
    private long milestonePoints;
    /**
     * The long time fields default to 0 when never set, which reads as the epoch itself rather
     * than as no time.
     */
    private long startTime;
    private long endTime;
    private String recurringInterval;
    /**
     * Kept as one string, e.g. "12,15"; nothing here splits the ids or checks them.
     */
    private String viewerGroups;

    public long getMetricId() {
        return metricId;
    }

    public void setMetricId(long metricId) {
        this.metricId = metricId;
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

    public long getMilestoneValue() {
        return milestoneValue;
    }

    public void setMilestoneValue(long milestoneValue) {
        this.milestoneValue = milestoneValue;
    }

    public long getMilestonePoints() {
        return milestonePoints;
    }

    public void setMilestonePoints(long milestonePoints) {
        this.milestonePoints = milestonePoints;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRecurringInterval() {
        return recurringInterval;
    }

    public void setRecurringInterval(String recurringInterval) {
        this.recurringInterval = recurringInterval;
    }

    public String getViewerGroups() {
        return viewerGroups;
    }

    public void setViewerGroups(String viewerGroups) {
        this.viewerGroups = viewerGroups;
    }
}
