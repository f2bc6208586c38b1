/*
 * Models a user profile reply: a Header plus Payload entries that hold the user's identity and
 * organisational placement as strings, one numeric picture id, and message and responseCode
 * strings. All fields are read through getters only, and the class has no setters.
 */
package com.velralia.network.rest.response;

public class ProfileResponse {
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

        private String designation;

        private String email;

        /**
         * profilePicId is a primitive long, so an absent value reads as 0 rather than null, and
         * callers cannot tell a missing value from zero.
         */
        private long profilePicId;

        private String timestamp;

        private String region;

        private String headOffice;

        private String zone;

        /**
         * contectNo and timestamp are plain strings, and no format is enforced here.
         */
        private String contectNo;

        private String message;

        private String responseCode;

        public String getName() {
            return this.name;
        }

        public String getDesignation() {
            return this.designation;
        }

        public String getEmail() {
            return this.email;
        }

        public long getProfilePicId() {
            return this.profilePicId;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getRegion() {
            return this.region;
        }

        public String getHeadOffice() {
            return this.headOffice;
        }

        public String getZone() {
            return this.zone;
        }

        public String getContectNo() {
            return this.contectNo;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
