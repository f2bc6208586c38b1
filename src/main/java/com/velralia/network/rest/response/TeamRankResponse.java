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

    public static class TeamRanks {
        private String metric;

        private String position;

        public String getMetric() {
            return this.metric;
        }

        public String getPosition() {
            return this.position;
        }
    }

    public static class MetricData {
        private String metricName;

        private String pctAchievment;

        private String units;

        private String points;

        private Target target;

        private boolean negative;

        public String getMetricName() {
            return this.metricName;
        }

        public String getPctAchievment() {
            return this.pctAchievment;
        }

        public String getUnits() {
            return this.units;
        }

        public String getPoints() {
            return this.points;
        }

        public Target getTarget() {
            return this.target;
        }

        public boolean isNegative() {
            return this.negative;
        }
    }

    public static class Target {
        private String target;

        public String getTarget() {
            return this.target;
        }
    }

    public static class MetricDataSummary {
        private String metricName;

        private String totalUnits;

        private String totalTarget;

        private String pctAchievment;

        public String getMetricName() {
            return this.metricName;
        }

        public String getTotalUnits() {
            return this.totalUnits;
        }

        public String getTotalTarget() {
            return this.totalTarget;
        }

        public String getPctAchievment() {
            return this.pctAchievment;
        }
    }
}
