/*
 * Models team standings: a Header plus Payload entries, each with an array of Competitions and a
 * userTeams string array. Each competition holds dates, a cover image, Teams and
 * MetricDataSummary, and each team holds TeamRanks and MetricData. TeamRanks, MetricData and
 * MetricDataSummary extend the OverallRankResponse classes without adding fields.
 */
package com.velralia.network.rest.response;

public class TeamRankResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private Competitions[] competitions;

        /**
         * userTeams is a plain String array, and nothing here links its entries to Teams.teamId.
         */
        private String[] userTeams;

        private String message;

        private String responseCode;

        public Competitions[] getCompetitions() {
            return this.competitions;
        }

        public String[] getUserTeams() {
            return this.userTeams;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }

    public static class Competitions {
        private String name;

        /**
         * teamCount is a String, so nothing keeps it equal to teams.length, and it must be parsed
         * before use as a number.
         */
        private String teamCount;

        private String startDate;

        private String endDate;

        private String coverImage;

        private Teams[] teams;

        private MetricDataSummary[] metricDataSummary;

        public String getName() {
            return this.name;
        }

        public String getTeamCount() {
            return this.teamCount;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public String getCoverImage() {
            return this.coverImage;
        }

        public Teams[] getTeams() {
            return this.teams;
        }

        public MetricDataSummary[] getMetricDataSummary() {
            return this.metricDataSummary;
        }
    }

    public static class Teams {
        private String teamId;

        private String teamName;

        private String groupId;

        /**
         * coverImageId is a String here, whereas Competitions carries a coverImage string and the
         * player classes in RankInTeamResponse use a long profileImageId.
         */
        private String coverImageId;

        private TeamRanks[] teamRanks;

        private MetricData[] metricData;

        public String getTeamId() {
            return this.teamId;
        }

        public String getTeamName() {
            return this.teamName;
        }

        public String getGroupId() {
            return this.groupId;
        }

        public String getCoverImageId() {
            return this.coverImageId;
        }

        public TeamRanks[] getTeamRanks() {
            return this.teamRanks;
        }

        public MetricData[] getMetricData() {
            return this.metricData;
        }
    }

    /**
     * TeamRanks reuses the player rank shape: metric and position strings inherited from
     * OverallRankResponse.PlayerRanks.
     */
    public static class TeamRanks extends OverallRankResponse.PlayerRanks {
    }

    public static class MetricData extends OverallRankResponse.MetricData {
    }

    public static class MetricDataSummary extends OverallRankResponse.MetricDataSummary {
    }
}
