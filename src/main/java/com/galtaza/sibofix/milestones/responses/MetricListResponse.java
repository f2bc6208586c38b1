/*
 * Reply listing metrics: the server's header plus an array of payload entries, each with a
 * message, a response code and a list of metric id and name pairs. Every level has a getter and
 * setter pair and no logic, so values come back exactly as they were set.
 */
package com.galtaza.sibofix.milestones.responses;

import com.velralia.network.rest.response.Header;

import java.util.List;

/**
 * The metrics a milestone or challenge can be set on.
 */
public class MetricListResponse {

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

    /**
     * A non-static inner class, so each instance is tied to an enclosing MetricListResponse; the
     * same holds for MetricList inside it.
     */
    public class Payload {

        private String message;

        private String responseCode;

        /**
         * Null until set, not an empty list, so callers that iterate it must check first.
         */
        private List<MetricList> metricList;

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public List<MetricList> getMetricList() {
            return this.metricList;
        }

        public void setMetricList(List<MetricList> metricList) {
            this.metricList = metricList;
        }

        public class MetricList {

            /**
             * A boxed Long, so it can be null; unboxing it into a long then throws
             * NullPointerException.
             */
            private Long metricId;

            private String metricName;

            public Long getMetricId() {
                return this.metricId;
            }

            public void setMetricId(Long metricId) {
                this.metricId = metricId;
            }

            public String getMetricName() {
                return this.metricName;
            }

            public void setMetricName(String metricName) {
                this.metricName = metricName;
            }
        }
    }
}
