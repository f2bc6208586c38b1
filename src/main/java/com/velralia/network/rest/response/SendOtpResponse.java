/*
 * Models a reply whose Payload entries carry a token string, user details, a numeric profile
 * picture id, a channel name, and message and responseCode strings, under a shared Header.
 */
package com.velralia.network.rest.response;

public class SendOtpResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        /**
         * token is returned exactly as stored, and this class neither checks it nor keeps it
         * anywhere else.
         */
        private String token;

        private String userName;

        private String designation;

        /**
         * profilePicture is a long id rather than image data, and it reads 0 when absent.
         */
        private long profilePicture;

        private String timestamp;

        private String channelName;

        private String message;

        private String responseCode;

        public String getToken() {
            return this.token;
        }

        public String getUserName() {
            return this.userName;
        }

        public String getDesignation() {
            return this.designation;
        }

        public long getProfilePicture() {
            return this.profilePicture;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
