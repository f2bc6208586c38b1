/*
 * Models a likes list reply: a Header plus a java.util.List of Payload entries. Each entry names a
 * user with a designation, an image id and a display time, plus message and responseCode strings.
 */
package com.velralia.network.rest.response.broadcast;

import com.velralia.network.rest.response.Header;

import java.util.List;

public class GetLikesList {
    private List<Payload> payload;

    private Header header;

    public List<Payload> getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String userName;

        private String userDesignation;

        /**
         * userImageId is a primitive long, so an absent value reads as 0, and displayTime is a
         * plain string that is not parsed here.
         */
        private long userImageId;

        private String displayTime;

        private String message;

        private String responseCode;

        public String getUserName() {
            return this.userName;
        }

        public String getUserDesignation() {
            return this.userDesignation;
        }

        public long getUserImageId() {
            return this.userImageId;
        }

        public String getDisplayTime() {
            return this.displayTime;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
