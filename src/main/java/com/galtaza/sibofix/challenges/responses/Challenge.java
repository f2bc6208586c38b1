/*
 * Carries one challenge's settings, creator details and standings: the scalar fields describe the
 * contest, and leaderboard holds one Leaderboard row per listed user. Challenge and Leaderboard
 * both implement Serializable, so a Challenge and its rows are written out together. The List put
 * into leaderboard must itself be serializable, as ArrayList is, or writing fails with
 * NotSerializableException. Accessors store and return values unchanged, with no checks.
 */
package com.galtaza.sibofix.challenges.responses;

import java.io.Serializable;
import java.util.List;

/**
 * One quick contest (challenge) as the lists and the leaderboard receive it. condition holds the
 * name of a ContestCondition constant. It travels between screens as a Serializable extra.
 */
public class Challenge implements Serializable {

    /**
     * condition holds a String, so ContestCondition.valueOf(condition) converts it back; valueOf
     * throws IllegalArgumentException for a name not listed here, such as "LOWEST", and
     * NullPointerException when condition is null.
     */
    public enum ContestCondition {
        HIGHEST, FASTEST, GREATER_THAN
    }

    private long contestId;
    private String name;
    private String description;
    private long metricId;
    private String metricName;
    private String condition;
    private long targetValue;
    /**
     * dueDate and displayDueDate are set separately and nothing here derives one from the other,
     * so they can disagree if only one is updated.
     */
    private long dueDate;
    private String displayDueDate;
    private long currentScore;
    /**
     * currentScore and currentRank are kept apart from the leaderboard list, and nothing here
     * keeps them in step with its rows.
     */
    private long currentRank;
    private long creatorId;
    private String creatorName;
    private String creatorDesignation;
    /**
     * Null until setLeaderboard runs; the list is stored as given, not copied, so later changes to
     * the caller's list show here.
     */
    private List<Leaderboard> leaderboard;

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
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

    public long getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(long currentScore) {
        this.currentScore = currentScore;
    }

    public long getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(long currentRank) {
        this.currentRank = currentRank;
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

    public List<Leaderboard> getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(List<Leaderboard> leaderboard) {
        this.leaderboard = leaderboard;
    }

    /**
     * One user's standing in a challenge.
     */
    public static class Leaderboard implements Serializable {

        private long userId;
        private String userName;
        private String designation;
        /**
         * rank and score are independent longs; nothing here orders the list by either, so rows
         * appear in whatever order the list was built.
         */
        private long rank;
        private long score;
        /**
         * winner is its own flag, not computed from rank, so a row can have rank 1 without being
         * marked winner, or the reverse.
         */
        private boolean winner;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public long getRank() {
            return rank;
        }

        public void setRank(long rank) {
            this.rank = rank;
        }

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public boolean isWinner() {
            return winner;
        }

        public void setWinner(boolean winner) {
            this.winner = winner;
        }
    }
}
