/*
 * Read-only reply carrying report settings: each Payload holds three lists, of configs, report
 * types and date intervals, plus a message and a response code. Only getters exist, so the class
 * passes values on exactly as received.
 */
package com.galtaza.sibofix.model.activities;

import com.velralia.network.rest.response.Header;

import java.io.Serializable;
import java.util.List;

public class ReportConfigResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return payload;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * Static nested and Serializable, so a Payload can be serialized on its own, without a
     * reference to the outer response, which is not Serializable.
     */
    public static class Payload implements Serializable {
        private List<ReportConfig> configs;

        private List<ReportType> types;

        private List<ReportInterval> intervals;

        private String message;

        private String responseCode;

        public List<ReportConfig> getConfigs() {
            return configs;
        }

        public List<ReportType> getTypes() {
            return types;
        }

        public List<ReportInterval> getIntervals() {
            return intervals;
        }

        public String getMessage() {
            return message;
        }

        public String getResponseCode() {
            return responseCode;
        }
    }

    /**
     * ReportConfig, ReportType and ReportInterval are Serializable too, because a serialized
     * Payload holds them through its lists.
     */
    public static class ReportConfig implements Serializable {
        private long uuid;

        private String displayName;

        public long getUuid() {
            return uuid;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public static class ReportType implements Serializable {
        private String typeId;

        private String type;

        public String getTypeId() {
            return typeId;
        }

        public String getType() {
            return type;
        }
    }

    public static class ReportInterval implements Serializable {
        private String type;

        /**
         * The dates are kept as strings; nothing here parses them or checks their format.
         */
        private String startDate;

        private String endDate;

        public String getType() {
            return type;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
