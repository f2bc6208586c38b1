/*
 * Models a comment list reply: a Header plus a List of Payload entries, each one comment with its
 * author's name, designation and image id, its text, a media id, times, and message and
 * responseCode strings. Unlike most replies here, payload is a java.util.List, and Payload has
 * setters for several of its fields.
 */
package com.velralia.network.rest.response.broadcast;

import com.velralia.network.rest.response.Header;

import java.util.List;

public class GetCommentList {
    private List<Payload> payload;

    private Header header;

    public List<Payload> getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    /**
     * Payload is a non-static inner class, so each instance belongs to an enclosing GetCommentList
     * and cannot be created without one.
     */
    public class Payload {
        private String userName;

        private String userDesignation;

        private long userImageId;

        private String comment;

        private long commentMediaId;

        private String commentTime;

        private String displayTime;

        private String message;

        private String responseCode;

        public String getUserName() {
            return this.userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserDesignation() {
            return this.userDesignation;
        }

        public void setUserDesignation(String userDesignation) {
            this.userDesignation = userDesignation;
        }

        public long getUserImageId() {
            return this.userImageId;
        }

        public String getComment() {
            return this.comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public long getCommentMediaId() {
            return this.commentMediaId;
        }

        /**
         * commentTime can be set but has no getter here, while displayTime is read-only.
         */
        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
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
