package com.velralia.network.rest.response;

public class RankInTeamResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String compId;

        private String name;

        private String startDate;

        private String endDate;

        private String coverImage;

        private Teams[] teams;

        private MetricDataSummary[] metricDataSummary;

        private String message;

        private String responseCode;

        public String getCompId() {
            return this.compId;
        }

        public String getName() {
            return this.name;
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

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }

    public static class Teams {
        private String teamId;

        private String teamName;

        private String playerCount;

        private String coverImage;

        private Players[] players;

        public String getTeamId() {
            return this.teamId;
        }

        public String getTeamName() {
            return this.teamName;
        }

        public String getPlayerCount() {
            return this.playerCount;
        }

        public String getCoverImage() {
            return this.coverImage;
        }

        public Players[] getPlayers() {
            return this.players;
        }
    }

    public static class Players {
        private String userId;

        private String name;

        private String profileImage;

        private long profileImageId;

        private String pseudoPlayer;

        private String pintlePoints;

        private PlayerRanks[] playerRanks;

        private MetricData[] metricData;

        public String getUserId() {
            return this.userId;
        }

        public String getName() {
            return this.name;
        }

        public String getProfileImage() {
            return this.profileImage;
        }

        public long getProfileImageId() {
            return this.profileImageId;
        }

        public String getPseudoPlayer() {
            return this.pseudoPlayer;
        }

        public String getPintlePoints() {
            return this.pintlePoints;
        }

        public PlayerRanks[] getPlayerRanks() {
            return this.playerRanks;
        }

        public MetricData[] getMetricData() {
            return this.metricData;
        }
    }

    public static class PlayerRanks {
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
