/*
 * Models a competition leaderboard reply: a Header plus Payload entries, each describing one
 * competition level with its dates, a cover image, an array of Players and an array of
 * MetricDataSummary figures. Each player carries PlayerRanks, which give a position per metric,
 * and MetricData, which gives per-metric units, points, percentage and a Target.
 * RankInTeamResponse and TeamRankResponse extend PlayerRanks, MetricData and MetricDataSummary
 * without adding fields, so a field added here appears in those replies too.
 */
package com.velralia.network.rest.response;

public class OverallRankResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String name;

        private String competitionName;

        private String levelName;

        private int level;

        /**
         * top and bottom are independent booleans, so nothing here stops both being true, or both
         * false, at once.
         */
        private boolean top;

        private boolean bottom;

        /**
         * playerCount, startDate and endDate are Strings, so any counting or date comparison needs
         * parsing by the caller.
         */
        private String playerCount;

        private String startDate;

        private String endDate;

        private String coverImage;

        /**
         * The getters hand back these same array references, or null when a field was never set.
         * Callers should null-check them and should not expect a separate copy.
         */
        private Players[] players;

        private MetricDataSummary[] metricDataSummary;

        private String message;

        private String responseCode;

        public String getName() {
            return this.name;
        }

        public String getCompetitionName() {
            return this.competitionName;
        }

        public String getLevelName() {
            return this.levelName;
        }

        public int getLevel() {
            return this.level;
        }

        public boolean isTop() {
            return this.top;
        }

        public boolean isBottom() {
            return this.bottom;
        }

        public String getPlayerCount() {
            return this.playerCount;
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

        public Players[] getPlayers() {
            return this.players;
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

    public static class Players {
        private String userId;

        private String name;

        private String profileImage;

        /**
         * Both arrays are keyed only by a metric-name string (metric in PlayerRanks, metricName in
         * MetricData), and nothing here ties them together by index.
         */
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

        public PlayerRanks[] getPlayerRanks() {
            return this.playerRanks;
        }

        public MetricData[] getMetricData() {
            return this.metricData;
        }
    }

    public static class PlayerRanks {
        private String metric;

        /**
         * position is a String, so numeric rank order needs parsing. Compared as text, "10" sorts
         * before "2".
         */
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

        /**
         * negative is a plain boolean, so it stays false when never set.
         */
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

    /**
     * This Target holds only target, with no interval as in MetricsResponse.Target, and the
     * MetricData subclasses in the two team replies inherit it.
     */
    public static class Target {
        private String target;

        public String getTarget() {
            return this.target;
        }
    }

    /**
     * Per-metric summary figures attached to Payload rather than to a player. totalUnits,
     * totalTarget and pctAchievment are all strings.
     */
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
