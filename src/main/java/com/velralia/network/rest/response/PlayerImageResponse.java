/*
 * Models a player image reply: a Header plus Payload entries, each holding an Images array of
 * mediaId and media string pairs, with the usual message and responseCode.
 */
package com.velralia.network.rest.response;

public class PlayerImageResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private Images[] images;

        private String message;

        private String responseCode;

        public Images[] getImages() {
            return this.images;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }

    public static class Images {
        private String mediaId;

        /**
         * media is kept as a String beside mediaId, and nothing here decodes or validates its
         * content.
         */
        private String media;

        public String getMediaId() {
            return this.mediaId;
        }

        public String getMedia() {
            return this.media;
        }
    }
}
