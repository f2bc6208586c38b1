/*
 * Collects the fields of a challenge for sending to the server, and the same shape serves both
 * create and update. Values are set one by one through the setters and returned unchanged, with no
 * checks on ranges or order.
 */
package com.galtaza.sibofix.challenges.responses;

/**
 * Request body of the create and update challenge calls. contestId is set only for an update.
 * Times are epoch milliseconds, viewerGroups is a comma separated list of group ids and condition
 * is the name of a Challenge.ContestCondition constant.
 */
public class CreateChallenge {

    /**
     * A long defaults to 0, so a create request carries contestId 0 unless the setter is called.
     */
    private long contestId;
    private long metricId;
    private String name;
    private String description;
    private long targetValue;
    private long startTime;
    /**
     * Nothing here checks that startTime is before endTime or that either lies in the future.
     */
    private long endTime;
    private String condition;
    /**
     * Group ids joined with commas, for example groups 4 and 9 as "4,9"; ChallengeEdit gives them
     * as a list of ViewerGroups, which must be joined this way.
     */
    private String viewerGroups;
    private long numberOfWinners;

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getViewerGroups() {
        return viewerGroups;
    }

    public void setViewerGroups(String viewerGroups) {
        this.viewerGroups = viewerGroups;
    }

    public long getNumberOfWinners() {
        return numberOfWinners;
    }

    public void setNumberOfWinners(long numberOfWinners) {
        this.numberOfWinners = numberOfWinners;
    }
}
