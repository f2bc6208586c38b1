/*
 * Holds one milestone's values, with a getter and a setter for each field and no checks or derived
 * values. MilestoneDao fills an instance from each cursor row and reads every field back to write
 * a row. The milestone's type is not a field: it is passed to the DAO separately. Unset long
 * fields stay 0 and unset String fields stay null.
 */
package com.galtaza.sibofix.milestones.responses;

public class Milestone {

    /**
     * Stored as the m_id primary key, so two instances with the same id end up sharing one row,
     * and the last one saved wins.
     */
    private long milestoneId;
    private String name;
    private String description;
    /**
     * metricId and metricName are stored side by side; nothing here checks that they agree.
     */
    private long metricId;
    private String metricName;
    /**
     * Kept as free text; the class does not limit it to any set of values.
     */
    private String interval;
    private long milestoneValue;
    private long milestonePoints;
    /**
     * The stored list is sorted on this value, newest first. It sits beside displayStartDate, and
     * nothing here keeps the two in step.
     */
    private long startDate;
    /**
     * Display strings are stored and returned exactly as set; this class does no formatting from
     * the long dates.
     */
    private String displayStartDate;
    private long dueDate;
    private String displayDueDate;
    /**
     * The field and accessor names use the spelling "Achived", and MilestoneDao calls those exact
     * names.
     */
    private long achivedUserCount;
    private long userAchivedTimes;
    /**
     * Persisted as 1 or 0 and read back as true for any positive value.
     */
    private boolean userAchieved;
    private long creatorId;
    private String creatorName;
    private String creatorDesignation;
    /**
     * Kept as a long like the other dates and saved to its own column; it is the last column in
     * the table.
     */
    private long lastAchievedDate;

    public long getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(long milestoneId) {
        this.milestoneId = milestoneId;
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

    public long getMetricId() {
        return metricId;
    }

    public void setMetricId(long metricId) {
        this.metricId = metricId;
    }

    public String getMetricName() {
        return metricName;
    }

    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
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

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getDisplayStartDate() {
        return displayStartDate;
    }

    public void setDisplayStartDate(String displayStartDate) {
        this.displayStartDate = displayStartDate;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public String getDisplayDueDate() {
        return displayDueDate;
    }

    public void setDisplayDueDate(String displayDueDate) {
        this.displayDueDate = displayDueDate;
    }

    public long getAchivedUserCount() {
        return achivedUserCount;
    }

    public void setAchivedUserCount(long achivedUserCount) {
        this.achivedUserCount = achivedUserCount;
    }

    public long getUserAchivedTimes() {
        return userAchivedTimes;
    }

    public void setUserAchivedTimes(long userAchivedTimes) {
        this.userAchivedTimes = userAchivedTimes;
    }

    /**
     * A boolean getter with the "is" prefix; MilestoneDao calls it by this name.
     */
    public boolean isUserAchieved() {
        return userAchieved;
    }

    public void setUserAchieved(boolean userAchieved) {
        this.userAchieved = userAchieved;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorDesignation() {
        return creatorDesignation;
    }

    public void setCreatorDesignation(String creatorDesignation) {
        this.creatorDesignation = creatorDesignation;
    }

    public long getLastAchievedDate() {
        return lastAchievedDate;
    }

    public void setLastAchievedDate(long lastAchievedDate) {
        this.lastAchievedDate = lastAchievedDate;
    }

    /**
     * Lists every field. String fields are wrapped in single quotes, so a null name prints as
     * name='null' and an empty one as name=''.
     */
    @Override
    public String toString() {
        return "Milestone{" +
                "milestoneId=" + milestoneId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", metricId=" + metricId +
                ", metricName='" + metricName + '\'' +
                ", interval='" + interval + '\'' +
                ", milestoneValue=" + milestoneValue +
                ", milestonePoints=" + milestonePoints +
                ", startDate=" + startDate +
                ", displayStartDate='" + displayStartDate + '\'' +
                ", dueDate=" + dueDate +
                ", displayDueDate='" + displayDueDate + '\'' +
                ", achivedUserCount=" + achivedUserCount +
                ", userAchivedTimes=" + userAchivedTimes +
                ", userAchieved=" + userAchieved +
                ", creatorId=" + creatorId +
                ", creatorName='" + creatorName + '\'' +
                ", creatorDesignation='" + creatorDesignation + '\'' +
                ", lastAchievedDate=" + lastAchievedDate +
                '}';
    }
}
