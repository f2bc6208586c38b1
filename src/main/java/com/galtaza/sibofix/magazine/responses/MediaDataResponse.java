/*
 * Response shape with a Header and a list of Payload items, each describing one comment. An item
 * holds the commenter's name, designation and image id, the comment text, the comment's media as a
 * string and as an id, the comment id, and a display time. It also holds message and responseCode
 * strings. All fields are public and also have getters and setters, so code may set a value one
 * way and read it the other.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.ArrayList;

public class MediaDataResponse {

    public Header header;
    public ArrayList<Payload> payload;

    /**
     * Payload is a non-static inner class, so each instance is tied to an enclosing
     * MediaDataResponse. It holds the same fields as GetCommentLikeResponse.Payload but adds
     * accessors.
     */
    public class Payload {

        public String userName;
        public String userDesignation;
        public String comment;
        public String commentMedia;
        public long userImageId;
        public long commentMediaId;
        public long commentId;
        public String displayTime;
        public String message;
        /**
         * message and responseCode are stored per item, alongside the comment data, rather than on
         * the Header.
         */
        public String responseCode;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserDesignation() {
            return userDesignation;
        }

        public void setUserDesignation(String userDesignation) {
            this.userDesignation = userDesignation;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCommentMedia() {
            return commentMedia;
        }

        public void setCommentMedia(String commentMedia) {
            this.commentMedia = commentMedia;
        }

        public long getUserImageId() {
            return userImageId;
        }

        public void setUserImageId(long userImageId) {
            this.userImageId = userImageId;
        }

        public long getCommentId() {
            return commentId;
        }

        public void setCommentId(long commentId) {
            this.commentId = commentId;
        }

        public long getCommentMediaId() {
            return commentMediaId;
        }

        public void setCommentMediaId(long commentMediaId) {
            this.commentMediaId = commentMediaId;
        }
    }
}
