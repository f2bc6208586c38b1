/*
 * Models a likes reply: a Header plus Payload entries, each holding a Likes array with message and
 * responseCode strings. getLikes returns that same array, or null if it was never set.
 */
package com.velralia.network.rest.response.broadcast;

import com.velralia.network.rest.response.Header;

public class GetBroadcastLikesResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private Likes[] likes;

        private String message;

        private String responseCode;

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public Likes[] getLikes() {
            return this.likes;
        }
    }
}
