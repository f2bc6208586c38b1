/*
 * Wraps a reply header and an array of Payload entries, each holding only a message and a response
 * code.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

/**
 * Reply that carries only a message and a numeric response code, e.g. 1900 when a contest
 * action was applied.
 */
public class MagazineCommonResponses {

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

    /**
     * An inner, non-static class: creating one with new needs an enclosing MagazineCommonResponses
     * instance.
     */
    public class Payload {

        private String message;

        /**
         * An Integer, unlike the String codes in the sibling responses. Unboxing a missing code
         * into an int throws NullPointerException. Comparing two Integer objects with == compares
         * references outside -128 to 127, a range 1900 is outside, so use equals.
         */
        private Integer responseCode;

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Integer getResponseCode() {
            return this.responseCode;
        }

        public void setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
        }
    }
}
