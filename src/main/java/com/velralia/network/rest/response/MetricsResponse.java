/*
 * Models a metrics reply in three nested levels: a Header plus Payload entries, each holding an
 * array of MetricData, and each MetricData points to one Target. Apart from the arrays and the
 * Target reference, every value is a String, so units, points, target and interval must be parsed
 * before any arithmetic.
 */
package com.velralia.network.rest.response;

public class MetricsResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private MetricData[] metricData;

        private String message;

        private String responseCode;

        public MetricData[] getMetricData() {
            return this.metricData;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }

    public static class MetricData {
        private String metricName;

        private String units;

        private String points;

        private Target target;

        public String getMetricName() {
            return this.metricName;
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
    }

    /**
     * This Target has both target and interval. The Target nested in OverallRankResponse has
     * target only.
     */
    public static class Target {
        private String target;

        private String interval;

        public String getTarget() {
            return this.target;
        }

        public String getInterval() {
            return this.interval;
        }
    }
}
