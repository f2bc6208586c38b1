/*
 * Models the reply to a broadcast deletion: a Header plus Payload entries with only message and
 * responseCode strings. It has the same shape as BasicResponse.Payload but is a separate type.
 */
package com.velralia.network.rest.response.broadcast;

import com.velralia.network.rest.response.Header;

public class DeleteBroadcastResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String message;

        private String responseCode;

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
