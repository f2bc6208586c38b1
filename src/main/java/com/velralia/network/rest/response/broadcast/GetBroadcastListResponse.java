/*
 * Models one page of broadcasts: a Header plus Payload entries giving a page number, an unread
 * notification count and an array of Broadcasts. Each Broadcasts entry describes one post with its
 * sender, text, like and comment state, image ids, channel, content type and subtype, and reply
 * state. Getters return the stored values and arrays directly, without copying.
 */
package com.velralia.network.rest.response.broadcast;

import com.velralia.network.rest.response.Header;

public class GetBroadcastListResponse {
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
         * pageNumber is an int while unreadNotificationCount is a String, so only the page number
         * can be used as a number without parsing.
         */
        private int pageNumber;

        private String unreadNotificationCount;

        private Broadcasts[] broadcasts;

        private String message;

        private String responseCode;

        public int getPageNumber() {
            return this.pageNumber;
        }

        public String getUnreadNotificationCount() {
            return this.unreadNotificationCount;
        }

        public Broadcasts[] getBroadcasts() {
            return this.broadcasts;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }

    public static class Broadcasts {
        /**
         * broadcastId and senderId are strings here, while GetBroadcastDetailResponse uses a long
         * senderId.
         */
        private String broadcastId;

        private String senderId;

        private String senderName;

        private String viewers;

        private boolean liked;

        private long categoryIcon;

        private String title;

        private String bodyText;

        /**
         * likeCount, commentCount, imageId and imageThumbId are primitive longs, so each reads 0
         * when its value is absent.
         */
        private long likeCount;

        private long commentCount;

        private long imageId;

        private long imageThumbId;

        private String displayTime;

        private String channelName;

        /**
         * contentType is a String but contentSubType is a long, so the two are compared in
         * different ways.
         */
        private String contentType;

        private long contentSubType;

        /**
         * totalResponseCount and userReplied are held separately, and nothing here checks that
         * userReplied being true implies a count above zero.
         */
        private int totalResponseCount;

        private boolean userReplied;

        /**
         * contentId is an int, unlike the String broadcastId and the long image ids above.
         */
        private int contentId;

        public String getBroadcastId() {
            return this.broadcastId;
        }

        public String getSenderId() {
            return this.senderId;
        }

        public String getSenderName() {
            return this.senderName;
        }

        public String getViewers() {
            return this.viewers;
        }

        public boolean isLiked() {
            return this.liked;
        }

        public long getCategoryIcon() {
            return this.categoryIcon;
        }

        public String getTitle() {
            return this.title;
        }

        public String getBodyText() {
            return this.bodyText;
        }

        public long getLikeCount() {
            return this.likeCount;
        }

        public long getCommentCount() {
            return this.commentCount;
        }

        public long getImageId() {
            return this.imageId;
        }

        public long getImageThumbId() {
            return this.imageThumbId;
        }

        public String getDisplayTime() {
            return this.displayTime;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public String getContentType() {
            return this.contentType;
        }

        public long getContentSubType() {
            return this.contentSubType;
        }

        public int getTotalResponseCount() {
            return this.totalResponseCount;
        }

        public boolean isUserReplied() {
            return this.userReplied;
        }

        public int getContentId() {
            return this.contentId;
        }
    }
}
