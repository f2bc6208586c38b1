/*
 * Shared reply shape for milestone and challenge writes: a header and an array of Payload entries,
 * each a message and a response code. The class only stores and returns what it is given.
 */
package com.galtaza.sibofix.milestones.responses;

import com.velralia.network.rest.response.Header;

/**
 * Reply to creating a milestone or creating/updating a challenge; the first payload entry carries
 * the server message.
 */
public class MilestoneCommonResponses {

    /**
     * Null until set; reading the first entry's message needs a non-null, non-empty array.
     */
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public void setPayload(Payload[] payload) {
        this.payload = payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public class Payload {

        private String message;

        private String responseCode;

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }
    }
}
