/*
 * Models a competition reply grouped by team: a Header plus Payload entries, each with a
 * competition id, dates, a cover image, Teams and MetricDataSummary figures. Each team holds its
 * Players, and each player carries ranks and metric figures. PlayerRanks, MetricData and
 * MetricDataSummary are empty subclasses of the OverallRankResponse classes, so they inherit those
 * fields and getters unchanged.
 */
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

        /**
         * playerCount is a String, so nothing here keeps it equal to players.length, and it needs
         * parsing before arithmetic.
         */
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

        /**
         * Players carries both a profileImage string and a long profileImageId, and the long reads
         * 0 when absent.
         */
        private long profileImageId;

        /**
         * pseudoPlayer and pintlePoints are both strings, so any flag or numeric use must be
         * parsed by the caller.
         */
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

    /**
     * Inherits metric and position with their getters and adds nothing, so any change to the base
     * class changes this reply as well.
     */
    public static class PlayerRanks extends OverallRankResponse.PlayerRanks {
    }

    /**
     * Inherits every MetricData field, including a Target that holds target only, with no
     * interval.
     */
    public static class MetricData extends OverallRankResponse.MetricData {
    }

    public static class MetricDataSummary extends OverallRankResponse.MetricDataSummary {
    }
}
