/*
 * Models the reply to a start-up user check: a Header plus Payload entries that report a user id,
 * whether the user exists, a branding value, and message and responseCode strings.
 */
package com.velralia.network.rest.response;

public class GetStartedResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String userId;

        private boolean userExist;

        /**
         * isBrandingInforce is a String, not a boolean, so callers must compare its text
         * themselves.
         */
        private String isBrandingInforce;

        private String message;

        private String responseCode;

        public String getUserId() {
            return this.userId;
        }

        public boolean isUserExist() {
            return this.userExist;
        }

        public String getIsBrandingInforce() {
            return this.isBrandingInforce;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
