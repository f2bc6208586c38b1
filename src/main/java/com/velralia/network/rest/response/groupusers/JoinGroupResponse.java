/*
 * Read-only holder of a reply: a header plus an array of payload entries, each giving a membership
 * status, a user count, a message and a response code.
 */
package com.velralia.network.rest.response.groupusers;

import com.velralia.network.rest.response.Header;

public class JoinGroupResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String membershipStatus;

        /**
         * The count arrives as a string, so a caller has to parse it and handle a null or
         * non-numeric value itself.
         */
        private String userCount;

        private String message;

        private String responseCode;

        public String getMembershipStatus() {
            return this.membershipStatus;
        }

        public String getUserCount() {
            return this.userCount;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
