/*
 * Holds a stored challenge's settings so the edit form can be filled, with the groups allowed to
 * view it as a list of ViewerGroups. Accessors store and return values unchanged; unset numbers
 * read as 0 and unset references as null.
 */
package com.galtaza.sibofix.challenges.responses;

import java.util.List;

/**
 * A challenge as the edit form loads it. Times are epoch milliseconds; condition is the name of a
 * Challenge.ContestCondition constant.
 */
public class ChallengeEdit {

    private String name;
    private String description;
    private long metricId;
    private String condition;
    private long targetValue;
    /**
     * Nothing here checks that startTime comes before endTime.
     */
    private long startTime;
    private long endTime;
    private long numberOfWinners;
    /**
     * CreateChallenge takes viewer groups as one comma separated String, so sending an edit back
     * means joining the groupId values: groups 4 and 9 become "4,9".
     */
    private List<ViewerGroups> viewerGroups;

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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(long targetValue) {
        this.targetValue = targetValue;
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

    public long getNumberOfWinners() {
        return numberOfWinners;
    }

    public List<ViewerGroups> getViewerGroups() {
        return viewerGroups;
    }

    public void setViewerGroups(List<ViewerGroups> viewerGroups) {
        this.viewerGroups = viewerGroups;
    }

    /**
     * Non-static inner class holding only a group id; each instance keeps a reference to its
     * enclosing ChallengeEdit.
     */
    public class ViewerGroups {

        private long groupId;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }
}
