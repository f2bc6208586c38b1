/*
 * Mirrors an activity response as a Header plus an array of Payload entries, each describing one
 * user: identity fields, competition summaries with three kinds of rank, metric definitions and
 * per-metric scores, and appreciation and engagement counters. Every nested class is a non-static
 * inner class implementing Serializable, so each instance also holds a hidden reference to an
 * enclosing object, and serializing it writes that enclosing object too, which ActivityResponse
 * allows by being Serializable itself. Almost all counts, ranks and dates are strings, so callers
 * parse them before doing arithmetic.
 */
package com.velralia.network.rest.response;

import java.io.Serializable;

public class ActivityResponse implements Serializable {
    /**
     * Null until set, so iterating it needs a null check first.
     */
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public void setPayload(Payload[] payload) {
        this.payload = payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    @Override
    public String toString() {
        // Arrays do not override toString, so payload prints as its type and hash, while header
        // prints through Header's own toString.
        return "ClassPojo [payload = " + payload + ", header = " + header +
                "]";
    }

    /**
     * Position and total for a team ranking, both as strings; position "3" with outof "12" stays
     * text until a caller parses each with Integer.parseInt.
     */
    public class TeamRank implements Serializable {
        private String position;

        private String outof;

        public String getPosition() {
            return this.position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getOutof() {
            return this.outof;
        }

        public void setOutof(String outof) {
            this.outof = outof;
        }

        @Override
        public String toString() {
            return "ClassPojo [position = " + position + ", outof = " +
                    outof + "]";
        }
    }

    /**
     * Same shape as TeamRank and RankInTeam but a separate type, so a CompetitionSynopsises field
     * meant for one rank kind cannot hold another kind.
     */
    public class OverallRank implements Serializable {
        private String position;

        private String outof;

        public String getPosition() {
            return this.position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getOutof() {
            return this.outof;
        }

        public void setOutof(String outof) {
            this.outof = outof;
        }

        @Override
        public String toString() {
            return "ClassPojo [position = " + position + ", outof = " +
                    outof + "]";
        }
    }

    /**
     * Third rank type with the same two string fields; CompetitionSynopsises keeps one of each in
     * rankInTeam, teamRank and overallRank.
     */
    public class RankInTeam implements Serializable {
        private String position;

        private String outof;

        public String getPosition() {
            return this.position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getOutof() {
            return this.outof;
        }

        public void setOutof(String outof) {
            this.outof = outof;
        }

        @Override
        public String toString() {
            return "ClassPojo [position = " + position + ", outof = " +
                    outof + "]";
        }
    }

    /**
     * Summary of one competition: three rank objects plus team and player totals, points, cover
     * image, id, dates and type, all strings apart from the ranks. Any rank object may be null, so
     * a call such as getTeamRank().getPosition() needs a check first.
     */
    public class CompetitionSynopsises implements Serializable {
        private OverallRank overallRank;

        private String totalTeams;

        private TeamRank teamRank;

        private String totalPlayers;

        private String name;

        private RankInTeam rankInTeam;

        private String points;

        private  String coverImage;


        private String competitionId;

        /**
         * Dates stay unparsed strings; no format is checked here, so ordering by date needs
         * explicit parsing.
         */
        private String startDate;

        private String endDate;

        private String type;

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public OverallRank getOverallRank() {
            return this.overallRank;
        }

        public void setOverallRank(OverallRank overallRank) {
            this.overallRank = overallRank;
        }

        public String getTotalTeams() {
            return this.totalTeams;
        }

        public void setTotalTeams(String totalTeams) {
            this.totalTeams = totalTeams;
        }

        public TeamRank getTeamRank() {
            return this.teamRank;
        }

        public void setTeamRank(TeamRank teamRank) {
            this.teamRank = teamRank;
        }

        public String getTotalPlayers() {
            return this.totalPlayers;
        }

        public void setTotalPlayers(String totalPlayers) {
            this.totalPlayers = totalPlayers;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public RankInTeam getRankInTeam() {
            return this.rankInTeam;
        }

        public void setRankInTeam(RankInTeam rankInTeam) {
            this.rankInTeam = rankInTeam;
        }

        public String getPoints() {
            return this.points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getCompetitionId() {
            return this.competitionId;
        }

        public void setCompetitionId(String competitionId) {
            this.competitionId = competitionId;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        @Override
        public String toString() {
            // startDate, endDate and type are not printed; the rank objects print through their
            // own toString.
            return "ClassPojo [overallRank = " + overallRank + ", " +
                    "totalTeams = " + totalTeams + ", teamRank = " + teamRank + ", totalPlayers = " + totalPlayers + ", name = " + name + ", rankInTeam = " + rankInTeam + ", points = " + points + ", competitionId = " + competitionId + ", coverImage = " + coverImage + "]";
        }
    }

    /**
     * Pairs a metric id and name with its current and last score. The fields are public, so they
     * can be read or changed directly as well as through the accessors, and both routes reach the
     * same fields.
     */
    public class UserMetricData implements Serializable{
        /**
         * A string here, while MetricList.metricId is a long, so comparing the two needs a
         * conversion such as Long.parseLong(metricId).
         */
        public String metricId;

        public String name;

        public CurrentScore currentScore;

        public LastScore lastScore;

        public String getMetricId() {
            return this.metricId;
        }

        public void setMetricId(String metricId) {

            this.metricId = metricId;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CurrentScore getCurrentScore() {
            return this.currentScore;
        }

        public void setCurrentScore(CurrentScore currentScore) {
            this.currentScore = currentScore;
        }

        public LastScore getLastScore() {
            return this.lastScore;
        }

        public void setLastScore(LastScore lastScore) {
            this.lastScore = lastScore;
        }

        /**
         * Inner class of UserMetricData, so it also holds a reference to an enclosing
         * UserMetricData; its fields match CurrentScore's, but it is a distinct type, and neither
         * class overrides toString.
         */
        public class LastScore implements Serializable {
            public String interval;

            /**
             * A primitive, so when never set it reads false rather than null.
             */
            public boolean personalBest;

            public String units;

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getInterval() {

                return this.interval;
            }

            public void setInterval(String interval) {

                this.interval = interval;
            }

            public boolean isPersonalBest() {
                return this.personalBest;
            }

            public void setPersonalBest(boolean personalBest) {
                this.personalBest = personalBest;
            }

        }

        /**
         * Same fields and behaviour as LastScore; neither can be stored in a field typed as the
         * other, since they are distinct types.
         */
        public class CurrentScore implements Serializable {
            public String interval;

            public boolean personalBest;

            public String units;

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getInterval() {

                return this.interval;
            }

            public void setInterval(String interval) {

                this.interval = interval;
            }

            public boolean isPersonalBest() {
                return this.personalBest;
            }

            public void setPersonalBest(boolean personalBest) {
                this.personalBest = personalBest;
            }


        }
    }

    /**
     * Describes a metric with a numeric id and its units; unlike the score classes, personalBest
     * here is a String rather than a boolean, and the class has no toString.
     */
    public class MetricList implements Serializable {
        /**
         * Primitive long, so an unset id reads 0, and a caller cannot tell a missing id from an id
         * of 0.
         */
        private long metricId;

        private String name;

        private String interval;

        private String currentUnit;

        private String lastUnit;

        private String personalBest;

        public long getMetricId() {
            return this.metricId;
        }

        public void setMetricId(long metricId) {
            this.metricId = metricId;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInterval() {
            return this.interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public String getCurrentUnit() {
            return this.currentUnit;
        }

        public void setCurrentUnit(String currentUnit) {
            this.currentUnit = currentUnit;
        }

        public String getLastUnit() {
            return this.lastUnit;
        }

        public void setLastUnit(String lastUnit) {
            this.lastUnit = lastUnit;
        }

        public String getPersonalBest() {
            return this.personalBest;
        }

        public void setPersonalBest(String personalBest) {
            this.personalBest = personalBest;
        }


    }

    /**
     * Three engagement counters kept as strings; adding "4" liked and "2" sent with + gives the
     * text "42", so parse them first to get 6.
     */
    public class EngagementStats implements Serializable {
        private String likedBroadcastCount;

        private String commentsCount;

        private String sentBroadcastCount;

        public String getLikedBroadcastCount() {
            return this.likedBroadcastCount;
        }

        public void setLikedBroadcastCount(String likedBroadcastCount) {
            this.likedBroadcastCount = likedBroadcastCount;
        }

        public String getCommentsCount() {
            return this.commentsCount;
        }

        public void setCommentsCount(String commentsCount) {
            this.commentsCount = commentsCount;
        }

        public String getSentBroadcastCount() {
            return this.sentBroadcastCount;
        }

        public void setSentBroadcastCount(String sentBroadcastCount) {
            this.sentBroadcastCount = sentBroadcastCount;
        }

        @Override
        public String toString() {
            return "ClassPojo [likedBroadcastCount = " + likedBroadcastCount + ", commentsCount = " + commentsCount + ", sentBroadcastCount = " + sentBroadcastCount + "]";
        }
    }


    /**
     * One user's entry: identity fields, arrays of competitions, metric definitions and metric
     * data, and the two stats objects, all null until set.
     */
    public class Payload implements Serializable{
        private CompetitionSynopsises[] competitionSynopsises;

        private AppreciationStats appreciationStats;

        private EngagementStats engagementStats;

        private MetricList[] metricList;


        /**
         * Nothing in this class links these entries to metricList; any pairing by metric id is
         * left to the caller.
         */
        private UserMetricData[] userMetricData;

        private String userId;

        private String userName;

        /**
         * Primitive long, so an unset image id reads 0 rather than null.
         */
        private long imageId;

        private String designation;

        public long getImageId() {
            return imageId;
        }

        public void setImageId(long imageId) {
            this.imageId = imageId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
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

        public UserMetricData[] getUserMetricData() {
            return userMetricData;
        }

        public void setUserMetricData(UserMetricData[] userMetricData) {
            this.userMetricData = userMetricData;
        }

        public MetricList[] getMetricList() {
            return this.metricList;
        }

        public void setMetricList(MetricList[] metricList) {
            this.metricList = metricList;
        }

        /**
         * Accessors are named for competitions while the field is competitionSynopsises; there is
         * no getCompetitionSynopsises method.
         */
        public CompetitionSynopsises[] getCompetitions() {
            return this.competitionSynopsises;
        }

        public void setCompetitions(CompetitionSynopsises[] competitionSynopsises) {
            this.competitionSynopsises = competitionSynopsises;
        }

        public AppreciationStats getAppreciationStats() {
            return this.appreciationStats;
        }

        public void setAppreciationStats(AppreciationStats appreciationStats) {
            this.appreciationStats = appreciationStats;
        }

        public EngagementStats getEngagementStats() {
            return this.engagementStats;
        }

        public void setEngagementStats(EngagementStats engagementStats) {
            this.engagementStats = engagementStats;
        }


        @Override
        public String toString() {
            // Prints only competitions, appreciationStats and engagementStats; the array shows as
            // its type and hash, and the user fields, metrics and metric data are left out.
            return "ClassPojo [competitions = " + competitionSynopsises + ", " +
                    "appreciationStats = " + appreciationStats + ", " +
                    "engagementStats = " + engagementStats + "]";
        }
    }

    /**
     * Counts of pats received and given, as strings; parse them before comparing, since as text
     * "10" sorts before "9".
     */
    public class AppreciationStats implements Serializable {
        private String patReceived;

        private String patGiven;

        public String getPatReceived() {
            return this.patReceived;
        }

        public void setPatReceived(String patReceived) {
            this.patReceived = patReceived;
        }

        public String getPatGiven() {
            return this.patGiven;
        }

        public void setPatGiven(String patGiven) {
            this.patGiven = patGiven;
        }

        @Override
        public String toString() {
            return "ClassPojo [patReceived = " + patReceived + ", patGiven = " + patGiven + "]";
        }
    }
}
