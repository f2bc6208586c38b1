/*
 * Models one broadcast's detail view: a Header plus Payload entries with sender, title, detail
 * text, like and comment state, display time, channel, image and icon ids, a Comments array, and
 * message and responseCode strings.
 */
package com.velralia.network.rest.response.broadcast;

import com.velralia.network.rest.response.Header;

public class GetBroadcastDetailResponse {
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
         * senderId is a long here but a String in GetBroadcastListResponse.Broadcasts, so
         * comparing the two needs a conversion.
         */
        private long senderId;

        private String senderName;

        /**
         * viewers is a String rather than a number, so any numeric use needs parsing.
         */
        private String viewers;

        private String title;

        private String detail;

        /**
         * liked, likeCount and commentCount are separate primitives, and nothing here keeps the
         * count in step with the flag.
         */
        private boolean liked;

        private long likeCount;

        private long commentCount;

        private String displayTime;

        private String channelName;

        /**
         * imageThumbId and categoryIcon are long ids that read 0 when absent.
         */
        private long imageThumbId;

        private long categoryIcon;

        private Comments[] comments;

        private String message;

        private String responseCode;

        public long getSenderId() {
            return this.senderId;
        }

        public String getSenderName() {
            return this.senderName;
        }

        public String getViewers() {
            return this.viewers;
        }

        public String getTitle() {
            return this.title;
        }

        public String getDetail() {
            return this.detail;
        }

        public boolean isLiked() {
            return this.liked;
        }

        public long getLikeCount() {
            return this.likeCount;
        }

        public long getCommentCount() {
            return this.commentCount;
        }

        public String getDisplayTime() {
            return this.displayTime;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public long getImageThumbId() {
            return this.imageThumbId;
        }

        public long getCategoryIcon() {
            return this.categoryIcon;
        }

        public Comments[] getComments() {
            return this.comments;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
